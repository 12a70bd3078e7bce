/*
 * Small JSON helpers. getArrList maps a JSON array to a typed list with Gson, getKeyString reads
 * one field through fastjson, and isSuccess checks a response code through ResponseCode.
 */
package com.fentedor.medidoctorcbd.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.util.log.MaxLog;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    public static <T> List<T> getArrList(String jsonString, Class<T> cls) {
        // The list is returned in every case, so a parse failure yields the elements added before
        // the error, or an empty list.
        List<T> list = new ArrayList<T>();
        try {
            // The literal text "null" and an empty string both give an empty list. A null argument
            // throws here and is caught below, with the same result.
            if (jsonString.equals("null") || TextUtils.isEmpty(jsonString)) {
                MaxLog.e("jsonString 为空,不能解析");
            } else {
                // The top level must be an array; otherwise getAsJsonArray throws and the
                // exception is caught.
                JsonArray jsonArray = new JsonParser().parse(jsonString).getAsJsonArray();
                for (JsonElement elem : jsonArray) {
                    list.add(new Gson().fromJson(elem, cls));
                }
            }

        } catch (Exception e) {
            MaxLog.e("json解析异常" + e.getMessage());
        }
        return list;
    }

    public static String getKeyString(String jsonString, String key) {
        JSONObject json = JSONObject.parseObject(jsonString);
        return json.getString(key);
    }

    /**
     * True when the answer is the server's JSON envelope with the success code (2000).
     */
    public static boolean isSuccess(String jsonString) {
        try {
            return ResponseCode.parse(jsonString).getCode() == ResponseCode.CODE_SUCCESS;
        } catch (IllegalArgumentException e) {
            MaxLog.e("json解析异常" + e.getMessage());
            return false;
        }
    }
}
