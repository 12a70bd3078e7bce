/*
 * Hosts the main screen with three bottom tabs and a double-press back key to quit. initView finds
 * the tab views and routes their clicks to onClick, initData builds the fragment list and a
 * FragmentTabAdapter that shows them in R.id.tab_content, and switchTab keeps the tab highlight
 * and the shown fragment in step by index. The doctor-team fragment instance is shared with a
 * DoctorTeamPresenter, which also gets the doctor-team tab view and is asked for an unread count
 * at startup.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.FragmentTabAdapter;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.community.CommunityFragment;
import com.fentedor.medidoctorcbd.ui.specialty.home.ClinicFragment;
import com.fentedor.medidoctorcbd.ui.team.DoctorTeamFragment;
import com.fentedor.medidoctorcbd.ui.team.contract.DoctorTeamContract;
import com.fentedor.medidoctorcbd.ui.team.presenter.DoctorTeamPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CustomBottomView;

import java.util.ArrayList;

@Router("specialtyMain")
public class SpecialtyMainActivity extends BaseActivity {

    private CustomBottomView viewHome;
    private CustomBottomView viewMessage;
    private CustomBottomView viewDoctorTeam;
    /**
     * Created with the activity so the same instance is both the second tab and the presenter's
     * view.
     */
    private DoctorTeamFragment mDoctorTeamFragment = new DoctorTeamFragment();

    private FragmentTabAdapter adapter;
    private DoctorTeamContract.presenter mPresenter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private View[] viewAll;
    /**
     * Static, so the time of the last back press is kept across instances of this activity for the
     * life of the process.
     */
    private static long DOUBLE_CLICK_TIME = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_specialty_main;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        viewHome = (CustomBottomView) findViewById(R.id.viewHome);
        viewMessage = (CustomBottomView) findViewById(R.id.viewMessage);
        viewDoctorTeam = (CustomBottomView) findViewById(R.id.viewDoctorTeam);

        viewHome.setOnClickListener(this);
        viewMessage.setOnClickListener(this);
        viewDoctorTeam.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Order must match the fragments list below: index 0 is home with ClinicFragment, 1 the
        // doctor team, 2 the message view showing CommunityFragment.
        viewAll = new View[]{viewHome,viewDoctorTeam,viewMessage};

        // Clearing first keeps a repeated initData from adding the three fragments twice.
        fragments.clear();
        fragments.add(new ClinicFragment());
        fragments.add(mDoctorTeamFragment);
        fragments.add(new CommunityFragment());

        mPresenter = new DoctorTeamPresenter(SpecialtyMainActivity.this,mDoctorTeamFragment);
        mPresenter.start();
        mPresenter.setBottomTabView(viewDoctorTeam);
        mPresenter.getUnreadCount();

        // The adapter is created only on the first call.
        if (adapter == null) {
            adapter = new FragmentTabAdapter(this, fragments, R.id.tab_content);
        }
        // Only the highlight is set here; switchTab is not called for the first tab.
        viewHome.setSelected(true);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.viewHome:
                switchTab(0);
                break;
            case R.id.viewDoctorTeam:
                switchTab(1);
                break;
            case R.id.viewMessage:
                // The message tab selects index 2, which is the CommunityFragment.
                switchTab(2);
                break;
            default:
                break;
        }
    }

    private void switchTab(int index) {
        // Each tab view is selected only when its index equals the requested one, so exactly one
        // stays highlighted.
        for(int i = 0;i<viewAll.length;i++){
            if(index == i){
                viewAll[i].setSelected(true);
            }else{
                viewAll[i].setSelected(false);
            }
        }

        adapter.setSelectTab(index);
    }

    public CustomBottomView getViewDoctorTeam() {
        return viewDoctorTeam;
    }

    // Back key: first press shows a hint, a second press within 2 seconds exits the app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms shows the hint and stores that time; a press at 11,500
            // ms is 1,500 ms later, not over 2,000, so the app exits; a press at 12,500 ms would
            // show the hint again.
            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000) {
                ToastUtil.showMessage(R.string.exit_app);
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            } else {
                DoctorApplication.exitApp();
            }
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }
}
