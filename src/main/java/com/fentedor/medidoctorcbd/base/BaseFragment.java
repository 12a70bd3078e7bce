/*
 * Shared base for support fragments. onCreate builds a BasePresenter and reads the screen size
 * from the host activity. openActivity starts another screen with the same single-top flag and
 * zoom transition the activity bases use. Every step goes through getActivity(), so these run only
 * while the fragment is attached.
 */
package com.fentedor.medidoctorcbd.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.util.BasePresenter;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
    protected BasePresenter presenter;
    protected final String tag = getClass().getSimpleName();
    protected int screenWidth;
    protected int screenHeight;
    public HashMap<String, String> params;
    /**
     * Nothing here assigns it, so it stays null until a subclass sets it.
     */
    protected IntentFilter intentFilter;

    public BaseFragment() {
        params = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BasePresenter(getActivity());
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
    }

    protected abstract void initView();

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent i = new Intent();
        i.setClass(getActivity(), cls);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
        // The transition is set on the host activity, because Fragment has no
        // overridePendingTransition of its own.
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

}
