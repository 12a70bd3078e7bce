/*
 * Popup with three linked wheels for picking a province, a city and an area, each filled from a
 * server list. Loading cascades: getProvinceList fills wheel one and calls getCityList(0), and a
 * city response then calls getAreaList for the chosen city. Scrolling wheel one or two clears the
 * preset city and area ids and reloads the wheels below it. setAreaId stores preset ids that the
 * cascade uses to position each wheel. On finish, the current entry of each non-empty list goes to
 * the callback before the popup dismisses.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AreaData;
import com.fentedor.medidoctorcbd.bean.parse.ParseAreaBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.wheelview.adapter.ArrayWheelAdapter;
import common.wheelview.lib.OnItemSelectedListener;
import common.wheelview.lib.WheelView;

import java.util.ArrayList;

public class PopupCityWindow extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private View mMenuView;
	private WheelView whellView1, whellView2, whellView3;
	private ArrayWheelAdapter<AreaData> adapter1, adapter2, adapter3;
	private Button btn_cancle, btn_finish;

	/**
	 * Backing lists for the three wheels. Each is cleared and refilled only when a response has
	 * entries, so an empty response keeps the old ones.
	 */
	private ArrayList<AreaData> lists1 = new ArrayList<AreaData>();
	private ArrayList<AreaData> lists2 = new ArrayList<AreaData>();
	private ArrayList<AreaData> lists3 = new ArrayList<AreaData>();
	private OnItemSelectedListener wheelListener_option1, wheelListener_option2;

	/**
	 * Province position found by setAreaId. If no id matches, it keeps its previous value.
	 */
	private int indexId;
	/**
	 * Preset ids from setAreaId. cityId and areaId are cleared whenever the user scrolls wheel one
	 * or two.
	 */
	private String areaId, cityId, procinceId;
	private int proId, cyId, aeId;
	private int mScreentHieght;
	/**
	 * Defaults handed to the callback when the matching list is empty. Otherwise they are replaced
	 * by the selected entries on finish.
	 */
	private AreaData pro = new AreaData();
	private AreaData city = new AreaData();
	private AreaData area = new AreaData();
	private SelectAreaCallBack selectAreaCallBack;

	@SuppressLint("InflateParams")
	public PopupCityWindow(Activity context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.item_popup_city_window, null);
		mScreentHieght = ScreenUtils.getScreenHeight(mContext);
		init();
	}

	private void init() {
		whellView1 = (WheelView) mMenuView.findViewById(R.id.wheelView1);

		adapter1 = new ArrayWheelAdapter<AreaData>(lists1);
		whellView1.setAdapter(adapter1);
		whellView1.setCyclic(false);
		whellView1.setTextSize(20);

		whellView2 = (WheelView) mMenuView.findViewById(R.id.wheelView2);
		adapter2 = new ArrayWheelAdapter<AreaData>(lists2);
		whellView2.setAdapter(adapter2);
		whellView2.setCyclic(false);
		whellView2.setTextSize(20);

		whellView3 = (WheelView) mMenuView.findViewById(R.id.wheelView3);
		adapter3 = new ArrayWheelAdapter<AreaData>(lists3);
		whellView3.setAdapter(adapter3);
		whellView3.setCurrentItem(0);
		whellView3.setCyclic(false);
		whellView3.setTextSize(20);

		btn_cancle = (Button) mMenuView.findViewById(R.id.cancel);
		btn_cancle.setOnClickListener(this);
		btn_finish = (Button) mMenuView.findViewById(R.id.finsh);
		btn_finish.setOnClickListener(this);

		addListener();

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		// A third of the screen height plus 100 px. For example, a 1920 px screen gives 640 + 100
		// = 740.
		this.setHeight((mScreentHieght / 3) + 100);
		this.setAnimationStyle(R.style.popupAnimation);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		// dismiss when touching above the top of the content layout
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// Top of layout_top in mMenuView coordinates. A finger lifted above it counts as a
				// touch outside the content.
				int height = mMenuView.findViewById(R.id.layout_top).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch on the root view, including ones that do not dismiss.
				return true;
			}
		});
		update();
		// Starts the province, city and area cascade as soon as the popup is built.
		getProvinceList();
	}

	private void addListener() {

		wheelListener_option1 = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				// With the presets cleared, the new province's cities and areas both open on their
				// first entry.
				cityId = "";
				areaId = "";
				getCityList(index);
			}
		};
		whellView1.setOnItemSelectedListener(wheelListener_option1);

		wheelListener_option2 = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				cityId = "";
				areaId = "";
				getAreaList(index);

			}
		};
		whellView2.setOnItemSelectedListener(wheelListener_option2);
	}

	private void getProvinceList() {
		RequestParams params = new RequestParams();
		HttpUtil.getInstance().httGet(Urls.GET_PROVINCE_LIST, params, new ParseCallBack<ParseAreaBean>() {
			@Override
			public void onSuccess(ParseAreaBean bean, ResponseCode responseCode, int id) {
				// An empty list leaves wheel one unchanged and stops the cascade.
				if (bean.getList().size() != 0) {
					lists1.clear();
					lists1.addAll(bean.getList());
					adapter1 = new ArrayWheelAdapter<AreaData>(lists1);
					whellView1.setAdapter(adapter1);
					whellView1.setCurrentItem(0);

					// Always starts from the first province here, whatever procinceId holds.
					getCityList(0);
				}
			}

			@Override
			public void onFailure(ResponseCode responseCode, int id) {
				ToastUtil.showMessage(responseCode.getMsg());
			}
		}, "necessaryinfo_activity", 5);
	}

	private void getCityList(int index) {
		// Nothing is requested until provinces are loaded. index must be a valid position in
		// lists1.
		if (lists1.size() > 0) {
			String id = lists1.get(index).id;
			RequestParams params = new RequestParams();
			params.put("provinceId", id);
			HttpUtil.getInstance().httGet(Urls.GET_CITY_LIST, params, new ParseCallBack<ParseAreaBean>() {
				@Override
				public void onSuccess(ParseAreaBean bean, ResponseCode responseCode, int id) {
					if (bean.getList().size() != 0) {
						lists2.clear();
						lists2.addAll(bean.getList());
						adapter2 = new ArrayWheelAdapter<AreaData>(lists2);
						whellView2.setAdapter(adapter2);
						whellView2.setCurrentItem(0);
						// Tracks the wheel position so the area request uses the same city that is
						// shown.
						int cityIndex = 0;

						// With a preset cityId, the wheel moves to the matching city. With no
						// match it stays on item 0.
						if (!StringUtil.isEmpty(cityId)) {
							for (int i = 0; i < lists2.size(); i++) {
								if (cityId.equals(lists2.get(i).id)) {
									whellView2.setCurrentItem(i);
									cityIndex = i;
									break;
								}
							}
						} else {
							whellView2.setCurrentItem(0);
						}
						// Continues the cascade to the areas of the chosen city.
						getAreaList(cityIndex);

					}
				}

				@Override
				public void onFailure(ResponseCode responseCode, int id) {
					ToastUtil.showMessage(responseCode.getMsg());
				}
			}, "necessaryinfo_activity", 5);
		}
	}

	private void getAreaList(int index) {
		// Nothing is requested until cities are loaded. index must be a valid position in lists2.
		if (lists2.size() > 0) {
			String id = lists2.get(index).id;
			RequestParams params = new RequestParams();
			params.put("cityId", id);
			HttpUtil.getInstance().httGet(Urls.GET_AREA_LIST, params, new ParseCallBack<ParseAreaBean>() {
				@Override
				public void onSuccess(ParseAreaBean bean, ResponseCode responseCode, int id) {
					if (bean.getList().size() != 0) {
						lists3.clear();
						lists3.addAll(bean.getList());
						adapter3 = new ArrayWheelAdapter<AreaData>(lists3);
						whellView3.setAdapter(adapter3);
						whellView3.setCurrentItem(0);

						// Same matching as for cities, using the preset areaId. With no match, the
						// wheel stays on item 0.
						if (!StringUtil.isEmpty(areaId)) {
							for (int i = 0; i < lists3.size(); i++) {
								if (areaId.equals(lists3.get(i).id)) {
									whellView3.setCurrentItem(i);
									break;
								}
							}
						} else {
							whellView3.setCurrentItem(0);
						}
					}
				}

				@Override
				public void onFailure(ResponseCode responseCode, int id) {
					ToastUtil.showMessage(responseCode.getMsg());
				}
			}, "necessaryinfo_activity", 5);
		}
	}

	/**
	 * Stores all three preset ids and moves wheel one to procinceId, then reloads cities from that
	 * province. The city and area ids are applied only when those responses arrive.
	 */
	public void setAreaId(String procinceId,String cityId, String areaId) {
		this.procinceId=procinceId;
		this.cityId = cityId;
		this.areaId = areaId;
		if (!StringUtil.isEmpty(procinceId)) {
			for (int i = 0; i < lists1.size(); i++) {
				if (procinceId.equals(lists1.get(i).id)) {
					whellView1.setCurrentItem(i);
					indexId=i;
					break;
				}
			}
		} else {
			indexId=0;
			whellView1.setCurrentItem(0);
		}
		// If provinces have not loaded yet, lists1 is empty and this does nothing.
		getCityList(indexId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		// Each level is read only if its list has entries. Otherwise the previous pro, city or
		// area object is passed.
		case R.id.finsh:
			if (selectAreaCallBack != null) {
				if (lists1.size() > 0) {
					pro = lists1.get(whellView1.getCurrentItem());
				}

				if (lists2.size() > 0) {
					city = lists2.get(whellView2.getCurrentItem());
				}

				if (lists3.size() > 0) {
					area = lists3.get(whellView3.getCurrentItem());
				}

				selectAreaCallBack.getSelectArea(pro, city, area);
			}
			// Dismisses even when no callback is registered.
			dismiss();
			break;
		}
	}

	public void setSelectAreaCallBack(SelectAreaCallBack selectAreaCallBack) {
		this.selectAreaCallBack = selectAreaCallBack;
	}

	public interface SelectAreaCallBack {
		public void getSelectArea(AreaData pro, AreaData city, AreaData area);
	}
}
