/*
 * Drop-down list that shows filter strings and reports the tapped one through
 * ScreeningTeamCallBack, then closes itself. The constructor sizes the window and builds the list
 * and its adapter over filterList. initData can therefore be called any time after construction to
 * swap in new entries.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.TeamFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupScreenPatientWindow extends PopupWindow implements TeamFilterAdapter.OnItemClickListener{

    private Context mContext;
    private int mScreentWidth;
    private View mView;
    private ListView lvFilter;
    private TeamFilterAdapter adapter;
    private List<String> filterList = new ArrayList<>();
    private ScreeningTeamCallBack screeningTeamCallBack;

    public PopupScreenPatientWindow(Context context) {
        mContext = context;
        mScreentWidth = AppUtil.getDeviceWidth(mContext);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.item_popup_screening_team_window, null, false);

        // Measures the inflated view with no size limit so it has a measured size before the
        // window is shown.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(mView);
        // One third of the device width, e.g. 1080 px gives a 360 px wide window.
        setWidth(mScreentWidth / 3);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_screen_pop));
        setOutsideTouchable(true);
        setTouchable(true);
        initView();
        update();
    }

    private void initView() {
        lvFilter = (ListView) mView.findViewById(R.id.lvFilter);
        adapter = new TeamFilterAdapter(mContext, filterList);
        lvFilter.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Copies the entries into filterList instead of keeping the caller's list, then hands that
     * same list to the adapter; passing an empty list empties the drop-down.
     */
    public void initData(ArrayList<String> arrayList) {
        filterList.clear();
        filterList.addAll(arrayList);
        adapter.replaceAll(filterList);
    }

    public void setScreeningTeamCallBack(ScreeningTeamCallBack screeningTeamCallBack) {
        this.screeningTeamCallBack = screeningTeamCallBack;
    }

    @Override
    public void onClick(String filterStr) {
        if (screeningTeamCallBack != null) {
            screeningTeamCallBack.getScreening(filterStr);
        }
        // Dismisses whether or not a callback was registered.
        dismiss();
    }

    /**
     * Implemented by the caller to receive the filter string that was tapped.
     */
    public interface ScreeningTeamCallBack{
        public void getScreening(String screen);
    }
}
