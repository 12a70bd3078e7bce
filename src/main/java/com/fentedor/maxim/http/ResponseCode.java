package com.fentedor.maxim.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One server answer. Every answer is the JSON envelope
 * {"code": int, "msg": string, "data": any JSON, "pager": {...}} (pager optional); this class
 * holds the code, the message, the data and the pager.
 * <p>
 * Requests that get no envelope (network failure, unreadable body) carry a negative code:
 * {@link #CODE_NETWORK_ERROR} or {@link #CODE_PARSE_ERROR}.
 */
public class ResponseCode {

    /** The code of a successful answer. */
    public static final int CODE_SUCCESS = 2000;
    /** No answer: connection or I/O failure. */
    public static final int CODE_NETWORK_ERROR = -1;
    /** An answer whose body is not the JSON envelope. */
    public static final int CODE_PARSE_ERROR = -2;

    private int code;
    private String msg;
    private JsonElement data;
    private PagerBean pagerBean;

    public ResponseCode(int code, String msg) {
        this(code, msg, null, null);
    }

    public ResponseCode(int code, String msg, JsonElement data, PagerBean pagerBean) {
        this.code = code;
        this.msg = msg;
        this.data = data == null ? JsonNull.INSTANCE : data;
        this.pagerBean = pagerBean;
    }

    /**
     * Reads the envelope from a response body.
     *
     * @throws IllegalArgumentException when the body is not a JSON object with a numeric "code"
     */
    public static ResponseCode parse(String body) {
        JsonElement root;
        try {
            root = new JsonParser().parse(body == null ? "" : body);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("response is not JSON", e);
        }
        if (root == null || !root.isJsonObject()) {
            throw new IllegalArgumentException("response is not a JSON object");
        }
        JsonObject obj = root.getAsJsonObject();
        JsonElement codeEl = obj.get("code");
        if (codeEl == null || !codeEl.isJsonPrimitive()) {
            throw new IllegalArgumentException("response has no code");
        }
        int code;
        try {
            code = codeEl.getAsInt();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("response code is not a number", e);
        }
        JsonElement msgEl = obj.get("msg");
        String msg = msgEl == null || msgEl.isJsonNull() ? "" : (msgEl.isJsonPrimitive() ? msgEl.getAsString() : msgEl.toString());
        PagerBean pager = null;
        JsonElement pagerEl = obj.get("pager");
        if (pagerEl != null && pagerEl.isJsonObject()) {
            pager = PagerBean.from(pagerEl.getAsJsonObject());
        }
        return new ResponseCode(code, msg, obj.get("data"), pager);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The data as JSON text: "null" when absent, "\"text\"" for a string value.
     */
    public String getResponseStr() {
        return data.toString();
    }

    /**
     * The data as text: a string value without its quotes, "" when absent or null, otherwise the
     * JSON text.
     */
    public String getResponse() {
        if (data.isJsonNull()) {
            return "";
        }
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            return data.getAsString();
        }
        return data.toString();
    }

    /**
     * The data as a JSON object, null when it is not an object.
     */
    public JsonObject getResponseJson() {
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    /**
     * The data as a JSON element (JsonNull when absent).
     */
    public JsonElement getData() {
        return data;
    }

    /**
     * The pager of a paged answer, null when the answer has none.
     */
    public PagerBean getPagerBean() {
        return pagerBean;
    }

    @Override
    public String toString() {
        return "ResponseCode{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }

    /**
     * Paging state of a list answer.
     */
    public static class PagerBean {
        private boolean hasNext;
        private int pageNo;
        private int pageSize;
        private int total;

        public PagerBean(boolean hasNext, int pageNo, int pageSize, int total) {
            this.hasNext = hasNext;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.total = total;
        }

        static PagerBean from(JsonObject obj) {
            return new PagerBean(bool(obj, "hasNext"), integer(obj, "pageNo"),
                    integer(obj, "pageSize"), integer(obj, "total"));
        }

        private static boolean bool(JsonObject obj, String key) {
            JsonElement el = obj.get(key);
            try {
                return el != null && el.isJsonPrimitive() && el.getAsBoolean();
            } catch (RuntimeException e) {
                return false;
            }
        }

        private static int integer(JsonObject obj, String key) {
            JsonElement el = obj.get(key);
            try {
                return el != null && el.isJsonPrimitive() ? el.getAsInt() : 0;
            } catch (RuntimeException e) {
                return 0;
            }
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }
    }
}
