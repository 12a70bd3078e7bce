/*
 * Patient tab: a two-page pager of signed and followed patient lists under tab headers with a
 * sliding indicator, a grid of recommended patients, and a search entry. Tapping a header and
 * swiping both go through selectTab, which recolours the headers, moves the indicator by one tab
 * width per index and sets the pager page. Each show, from visibility or resume, reloads the
 * recommendations and the patient count. The static needSwitchTab flag, set on view creation and
 * by the home tab's sign shortcut, makes that show return to the first page, and recommendation
 * replies land in onResponse, which may append a synthetic "more" entry.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.RecommendUserActivity;
import com.fentedor.medidoctorcbd.activity.UserPersonalDetailsActivity;
import com.fentedor.medidoctorcbd.activity.SearchActivity;
import com.fentedor.medidoctorcbd.adapter.FragmentViewPagerAdapter;
import com.fentedor.medidoctorcbd.adapter.UserAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.User;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientFragment extends BaseFragment implements View.OnClickListener, RequestCallback {

    /**
     * Fixed tag used for the page start and end calls in onResume and onPause.
     */
    public static String tag2 = "PatientFragment";
    private LinearLayout signedTab;
    private LinearLayout attentionTab;
    TextView signedText;
    TextView attentionText;
    public List<Fragment> fragments = new ArrayList<>();
    private View rootView;
    private ViewPager viewPager;
    View indicator;
    /**
     * Shared layout params for the indicator; selectTab changes only their left margin to slide
     * it.
     */
    LinearLayout.LayoutParams indicatorParams;
    /**
     * Width of one tab in pixels: screen width divided by the number of pages.
     */
    int tabWidth = 0;
    private GridView recommendGrid;
    private UserAdapter recommendAdapter;
    private LinearLayout searchEntry;
    /**
     * Synthetic last grid cell; its type flag set to true makes the click listener open the full
     * recommendation screen.
     */
    User moreUser;  //更多用户
    Bundle arguments;
    /**
     * Public and static so HomeFragment can ask for the first page; refreshOnShow reads and clears
     * it.
     */
    public static boolean needSwitchTab = false;
    private FragmentViewPagerAdapter pagerAdapter;
    private int recommendRequestId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (recommendAdapter == null) {
            recommendAdapter = new UserAdapter(getActivity());
            recommendAdapter.setDatas(recommendList);
        }
        getFragmentManager().beginTransaction().add(new PatientFragment(), tag2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view starts with no tab highlighted, so selectTab(0) is forced on the next show.
        needSwitchTab = true;
        rootView = inflater.inflate(R.layout.fragment_patients, container, false);
        initView();
        EventTracker.onEvent(getActivity(), "dis_gp_member_Patientlist", params);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            refreshOnShow();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initView() {
        // Cleared first because initView runs on each view creation; otherwise the list would grow
        // past two pages and tabWidth would shrink.
        fragments.clear();
        fragments.add(new SignedFragment());
        fragments.add(new AttentionedFragment());
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_patient_content);
        // The pager adapter is built once per fragment instance and attached to each new
        // ViewPager.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), viewPager, fragments, null);
        }
        viewPager.setAdapter(pagerAdapter);
        searchEntry = (LinearLayout) rootView.findViewById(R.id.lay_search_entry);
        searchEntry.setOnClickListener(this);
        signedTab = (LinearLayout) rootView.findViewById(R.id.lay_signed);
        attentionTab = (LinearLayout) rootView.findViewById(R.id.lay_attention);
        signedTab.setOnClickListener(this);
        attentionTab.setOnClickListener(this);
        signedText = (TextView) rootView.findViewById(R.id.txt_signed);
        attentionText = (TextView) rootView.findViewById(R.id.txt_attention);
        indicator = rootView.findViewById(R.id.view_indicator);
        // Example: a 1080-pixel screen divided by 2 pages gives 540, so the indicator is 540 wide
        // and 8 pixels tall.
        tabWidth = ScreenUtils.getScreenWidth(getActivity()) / fragments.size();
        indicatorParams = new LinearLayout.LayoutParams(tabWidth, 8);
        indicatorParams.setMargins(0, 0, 0, 0);
        indicator.setLayoutParams(indicatorParams);
        // Swipes also call selectTab, which keeps the header colours and the indicator in step
        // with the page.
        pagerAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int pos) {
                selectTab(pos);
            }
        });
        recommendGrid = (GridView) rootView.findViewById(R.id.grid_recommend_patients);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(gridItemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_signed:
                selectTab(0);
                break;
            case R.id.lay_attention:
                EventTracker.onEvent(getActivity(), "clk_gp_member_Patient_follow", params);
                selectTab(1);
                break;
            case R.id.lay_search_entry:
                EventTracker.onEvent(getActivity(), "clk_gp_member_Patient_search", params);
                openActivity(SearchActivity.class);
                break;

        }
    }

    /**
     * 选择顶部tab
     */
    private void selectTab(int index) {
        // Both headers go to the unselected colour first, so only the chosen one ends up
        // highlighted.
        resetTabColors();   //重置导航栏各项文本颜色
        switch (index) {
            case 0:
                signedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected));
                break;
            case 1:
                attentionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected));
                break;
        }
        // A left margin of index*tabWidth slides the indicator; index 1 on a 1080-pixel screen
        // gives a margin of 540.
        indicatorParams.setMargins(index * tabWidth, 0, 0, 0);
        indicator.setLayoutParams(indicatorParams);
        viewPager.setCurrentItem(index);
    }

    private void resetTabColors() {
        signedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unselected));
        attentionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unselected));
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag2);
        refreshOnShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag2);
    }

    private void refreshOnShow() {
        // Resets the page only once per request; otherwise the page the user last viewed stays.
        if (needSwitchTab) {
            selectTab(0);
            needSwitchTab = false;
        }
        // Runs on every show and is not gated by a flag.
        loadRecommended();
        loadPatientCount();
    }

    /**
     * 加载推荐用户
     */
    private void loadRecommended() {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        // Always asks for the first page; the grid shows only that page.
        params.put("page", 1);
        sb.append("https://m2.clinic.example").append("/patient/recommendPatient/");
        recommendRequestId = HttpManager.getInstance().get(getActivity(), sb.toString(), params, false, this);
    }

    /**
     * 加载用户数量
     */
    private void loadPatientCount() {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        sb.append("https://m2.clinic.example").append("/doctor/queryPatientCount/");
        // Uses its own callback, so this reply never reaches the fragment's onResponse.
        HttpManager.getInstance().get(getActivity(), sb.toString(), params, false, new RequestCallback() {
            @Override
            public void onResponse(boolean success, String response, int requestId) {
            }
        });
    }

    List<User> recommendList = new ArrayList<>();
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            User user = (User) recommendAdapter.getItem(position);
            // type true marks the synthetic more entry; any other user opens the detail screen
            // with its id under "id".
            if (user.type) {
                openActivity(RecommendUserActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", user.id);
                openActivity(UserPersonalDetailsActivity.class, bundle);
            }
        }
    };

    @Override
    public void onResponse(boolean success, String response, int requestId) {
        // Only the recommendation request reports to this callback, so the reply is not checked
        // against recommendRequestId.
        if (success) {
            recommendList.clear();
            // The list is cleared and then replaced by the parser's result.
            recommendList = JsonParser.parsePatients(recommendList, response, true);
            // The event name carries the count before the more entry is added, for example a
            // suffix of 4 for four recommendations.
            EventTracker.onEvent(getActivity(), "dis_gp_member_Patient_recompatient_" + recommendList.size(), params);
            // More than three results get a trailing "更多用户" entry: four results show five cells,
            // while three results show three cells and no more link.
            if (recommendList.size() > 3) {
                moreUser = new User();
                moreUser.name = "更多用户";
                moreUser.type = true;
                recommendList.add(moreUser);
            }
            recommendAdapter.notifyDataSetChanged();
        } else {
            // On failure the grid keeps its previous rows and the server's error text is shown.
            ToastUtil.showMessage(JsonParser.getErrorMessage(response));
        }
    }

}
