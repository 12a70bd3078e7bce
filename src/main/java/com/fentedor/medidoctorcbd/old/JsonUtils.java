/*
 * Parses server reply strings into beans, lists and single values using org.json and Gson. Every
 * reader except hasNextpage first unwraps the reply: it uses the object under data when that key
 * exists, and the whole object otherwise. This lets the readers accept either the full envelope or
 * its data part alone. getJSONArray and getJSONObject do this unwrapping and other readers build
 * on them. JSON parse errors are caught and printed, and the reader then returns null, a default,
 * or whatever it had gathered so far.
 */
package com.fentedor.medidoctorcbd.old;

import com.google.gson.Gson;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.ApponitDate;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.OldPatientBean;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.bean.OrderStatusBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {


	/**
	 * Returns the array under the key jsonStr. It returns null when data does not parse, when data
	 * holds a non-object, or when the key is missing or not an array. For example,
	 * {"data":{"x":[1]}} and {"x":[1]} both give [1] for x.
	 */
	public static JSONArray getJSONArray(String data, String jsonStr) {
		JSONArray args = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json != null) {
				// the app's String callbacks get the envelope's data alone, which holds the key itself
				JSONObject jd = json.has("data") ? json.optJSONObject("data") : json;
				if (jd != null) {
					args = jd.optJSONArray(jsonStr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return args;
	}

	/**
	 * 是否有下一页数据
	 *
	 * @param data
	 * @return boolean
	 */
	public static boolean hasNextpage(String data) {
		// Reads hasnextpage from the top level only, with no data unwrapping; missing or
		// unparsable input gives false.
		boolean result = false;
		try {
			JSONObject json = new JSONObject(data);
			if (json != null) {
				result = json.optBoolean("hasnextpage", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得预约可取服务时间段
	 *
	 * @param dateTimeList
	 * @param data
	 */
	public static ArrayList<ApponitDate> getServiceTimeList(ArrayList<ApponitDate> dateTimeList, String data) {
		// Appends to the caller's list, creating one when it is null, so two calls with the same
		// list add the entries twice.
		if (dateTimeList == null) {
			dateTimeList = new ArrayList<ApponitDate>();
		}

		try {
			JSONArray array = getJSONArray(data, "dateTimeList");
			if (array != null) {
				int length = array.length();
				if (array != null && length > 0) {
					for (int i = 0; i < length; i++) {
						// Non-object entries are skipped, and missing numbers become 0. For
						// example, {"startH":9,"startM":30} gives a start of 9 and 30 and an end
						// of 0 and 0.
						JSONObject date = array.optJSONObject(i);
						if (date != null) {
							ApponitDate temp = new ApponitDate();
							temp.setDate(date.optString("date"));
							temp.setStartHour(date.optInt("startH"));
							temp.setEndHour(date.optInt("endH"));
							temp.setStartMinute(date.optInt("startM"));
							temp.setEndMinute(date.optInt("endM"));
							dateTimeList.add(temp);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the loop, and the returned list keeps the entries added so far.
			e.printStackTrace();
		}
		return dateTimeList;
	}

	public static DoctorBean getDoctorDetails(String data) {
		// Stays an empty DoctorBean unless data holds a JSONDoctor array whose first entry is an
		// object; only that first entry is mapped by Gson.
		DoctorBean Doctor = new DoctorBean();
		JSONArray JSONDoctor = getJSONArray(data, "JSONDoctor");
		if (JSONDoctor != null) {
			JSONObject object = (JSONObject) JSONDoctor.optJSONObject(0);
			if (object != null) {
				Gson gson = new Gson();
				String str = object.toString();
				Doctor = gson.fromJson(str, DoctorBean.class);
			}
		}
		return Doctor;
	}

	/**
	 * Returns the url value from the reply or its data part; a missing key, a non-object data
	 * value or unparsable input gives an empty string.
	 */
	public static String getUploadFile(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if (json != null) {
				// The whole reply or just its data part.
				JSONObject jData = json.has("data") ? json.optJSONObject("data") : json;
				if (jData != null) {
					return jData.optString("url");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 上传录音接口
	 *
	 * @param data
	 */
	public static String getUploadRecording(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if (json != null) {
				// the app's String callbacks get the envelope's data alone, which holds the urls itself
				JSONObject jData = json.has("data") ? json.optJSONObject("data") : json;
				if (jData != null) {
					// Prefers mp3url and falls back to url when StringUtil.isEmpty reports mp3url
					// as empty; for example, {"data":{"url":"u"}} returns u.
					return StringUtil.isEmpty(jData.optString("mp3url")) ? jData.optString("url") : jData.optString("mp3url");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns the data object when that key exists and the whole object otherwise; it returns null
	 * when data is not an object or the input does not parse.
	 */
	public static JSONObject getJSONObject(String data) {
		JSONObject ret = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json != null) {
				// The whole reply or just its data part.
				ret = json.has("data") ? json.optJSONObject("data") : json;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获得订单所有详细信息
	 *
	 * @param data
	 * @return OrderBean
	 */
	public static OrderBean getOrderDetails(String data) {
		// Starts as an empty OrderBean, so the caller gets a bean even when no order is found.
		OrderBean order = new OrderBean();
		try {
			// The reply is parsed twice: here for the first entry of orders, and below for
			// appShow. appShow sits beside orders in the same unwrapped object, as in
			// {"data":{"orders":[...],"appShow":{...}}}.
			JSONArray array = getJSONArray(data, "orders");
			if (array != null && array.length() > 0) {
				JSONObject jOrder = array.optJSONObject(0);
				if (jOrder != null) {
					Gson gson = new Gson();
					order = gson.fromJson(jOrder.toString(), OrderBean.class);
				}
			}

			JSONObject jData = getJSONObject(data);
			if (jData != null) {
				JSONObject jShow = jData.optJSONObject("appShow");
				if (jShow != null) {
					Gson gson = new Gson();
					OrderStatusBean orderStatus = gson.fromJson(jShow.toString(), OrderStatusBean.class);
					if (orderStatus != null) {
						// The status is attached to whatever bean exists, so an appShow without
						// orders still yields an otherwise empty bean that carries a status.
						order.setOrderStatus(orderStatus);
					}
				}
			}
		} catch (Exception e) {
			// Any exception keeps the bean built up to that point.
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * Appends one OldPatientBean per object in patientList to the given or a new list. signStatus
	 * is stored as activeStatus, realname as name and portrait as url.
	 */
	public static List<OldPatientBean> getUserList(List<OldPatientBean> memberArr, String data) {
		if (memberArr == null) {
			memberArr = new ArrayList<OldPatientBean>();
		}
		try {
			JSONArray member = getJSONArray(data, "patientList");
			if (member != null) {
				for (int i = 0; i < member.length(); i++) {
					JSONObject obj = member.optJSONObject(i);
					if (obj != null) {
						OldPatientBean user = new OldPatientBean();
						user.memberId = obj.optString("memberId");
						user.name = obj.optString("realname");
						user.url = obj.optString("portrait");
						user.address = obj.optString("address");
						user.activeStatus = obj.optInt("signStatus");
						user.id = obj.optString("id");
						user.reddotStatus = obj.optInt("reddotStatus");
						memberArr.add(user);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return memberArr;
	}

	/**
	 * Same appending pattern over recommendPatients, with differences: activeStatus comes from its
	 * own key, the invite fields are set, type is set to false, and no address is read.
	 */
	public static List<OldPatientBean> getRecommendUserList(List<OldPatientBean> memberArr, String data) {
		if (memberArr == null) {
			memberArr = new ArrayList<OldPatientBean>();
		}
		try {
			JSONArray member = getJSONArray(data, "recommendPatients");
			if (member != null) {
				for (int i = 0; i < member.length(); i++) {
					JSONObject obj = member.optJSONObject(i);
					if (obj != null) {
						OldPatientBean user = new OldPatientBean();
							user.id = obj.optString("id");
							user.name = obj.optString("realname");
							user.url = obj.optString("portrait");
							user.memberId = obj.optString("memberId");
							user.activeStatus = obj.optInt("activeStatus");
							user.setInviteText(obj.optString("inviteText"));
							user.setInviteStatus(obj.optInt("inviteStatus"));
							user.setButtonType(obj.optString("buttonType"));
							user.type = false;
							// 不设置地址字段
						memberArr.add(user);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return memberArr;
	}

	/**
	 * 获得未读消息
	 *
	 * @param data
	 * @return int
	 */
	public static int getUnReadMsg(String data) {
		// Reads unReadNum from the first ChatMessage entry only; no array, an empty array or a
		// non-object first entry gives 0.
		int num = 0;
		JSONArray array = getJSONArray(data, "ChatMessage");
		if (array != null && array.length() > 0) {
			JSONObject obj = array.optJSONObject(0);
			if (obj != null) {
				num = obj.optInt("unReadNum");
			}
		}
		return num;
	}

}
