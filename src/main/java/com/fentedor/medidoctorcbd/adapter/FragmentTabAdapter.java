package com.fentedor.medidoctorcbd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Switches the fragments of a bottom tab bar inside one container: the first fragment is shown at
 * once, {@link #setSelectTab(int)} hides the current one and shows (adding it the first time) the
 * chosen one, so each tab keeps its state while hidden.
 */
public class FragmentTabAdapter {

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private int currentTab = -1;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        if (fragments != null && !fragments.isEmpty()) {
            setSelectTab(0);
        }
    }

    /**
     * Shows the fragment at index; an index outside the list or the current tab does nothing.
     */
    public void setSelectTab(int index) {
        if (fragments == null || index < 0 || index >= fragments.size() || index == currentTab) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments.get(currentTab));
        }
        Fragment target = fragments.get(index);
        if (target.isAdded()) {
            // A hidden tab learns it is back through onHiddenChanged(false).
            transaction.show(target);
        } else {
            transaction.add(containerId, target, target.getClass().getName() + index);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }
}
