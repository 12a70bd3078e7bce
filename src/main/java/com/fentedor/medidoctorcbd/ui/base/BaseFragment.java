/*
 * Spreads each fragment's setup over the lifecycle. onAttach stores the context and the shared
 * DataManager, and onCreateView inflates the subclass layout and calls initView on it.
 * onActivityCreated then calls initData, so data loading starts only after the views exist. The
 * loading dialog is created lazily, reused while the field holds it, and dropped when the view is
 * destroyed. Navigation helpers build intents from the stored context, and the ones asked to
 * finish close the host activity.
 */
package com.fentedor.medidoctorcbd.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.common.data.DataManager;

import common.dialog.LoadViewDialog;

/**
 * Base of the current fragments: inflates the layout, then runs initView and initData; offers the
 * same navigation and loading dialog as BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /** Name of the concrete fragment, for logs and page statistics. */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach; the navigation helpers build their intents from it, so they need the
     * fragment to be attached.
     */
    protected Context mContext;
    protected LoadViewDialog loadViewDialog;
    protected DataManager dataManager;
    private final EmptyViewHelper emptyViewHelper = new EmptyViewHelper();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned the view built by initView, so subclasses may use
        // their views while loading data.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog together with the view; the next showLoadView builds a new
        // one.
        hideLoadView();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * The view that holds the fragment's content.
     */
    protected abstract View getTargetView();

    @Override
    public void onClick(View v) {
    }

    /**
     * Fragments shown inside this one (pagers) belong to its child fragment manager.
     */
    public FragmentManager getSupportFragmentManager() {
        // Named like the activity method so code shared with activities gets this fragment's child
        // manager here.
        return getChildFragmentManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result on to the shared PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    public void gotoActivity(Class<? extends Activity> clazz) {
        gotoActivity(clazz, false, null);
    }

    public void gotoActivity(Class<? extends Activity> clazz, boolean finish) {
        gotoActivity(clazz, finish, null);
    }

    public void gotoActivity(Class<? extends Activity> clazz, Bundle pBundle) {
        gotoActivity(clazz, false, pBundle);
    }

    public void gotoActivityReSult(Class<?> clazz, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(mContext, clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public void gotoActivity(Class<? extends Activity> clazz, boolean finish, Bundle pBundle) {
        Intent intent = new Intent(mContext, clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        if (finish) {
            // Closes the host activity, not only this fragment.
            getActivity().finish();
        }
    }

    public void gotoActivity(Class<? extends Activity> clazz, String uriStr, boolean finish) {
        // clazz is not used; the route string alone picks the target.
        Routers.open(mContext, uriStr);
        if (finish) {
            getActivity().finish();
        }
    }

    public void gotoActivity(Context context, String uriStr) {
        Routers.open(context, uriStr);
    }

    public void showEmpty(boolean show) {
        showEmpty(show, "", 0);
    }

    public void showEmpty(boolean show, String msg) {
        showEmpty(show, msg, 0);
    }

    /**
     * true puts an empty state (picture, message) in place of getTargetView(); false restores it.
     */
    public void showEmpty(boolean show, String msg, int drawableRes) {
        // Does nothing when getTargetView returns null.
        emptyViewHelper.show(getTargetView(), show, msg, drawableRes);
    }

    public void showLoadView() {
        if (loadViewDialog == null) {
            // Built on the host activity and kept in the field, so repeated calls reuse one dialog
            // until hideLoadView clears it.
            loadViewDialog = new LoadViewDialog(getActivity());
            loadViewDialog.setCancelable(true);
        }
        loadViewDialog.show();
    }

    public void showLoadView(int text) {
        showLoadView();
        // Shows first, so the dialog exists before its text is set.
        loadViewDialog.setTvLoading(text);
    }

    public void hideLoadView() {
        if (loadViewDialog != null) {
            loadViewDialog.dismiss();
            // Clearing the field makes the next showLoadView build a fresh dialog.
            loadViewDialog = null;
        }
    }
}
