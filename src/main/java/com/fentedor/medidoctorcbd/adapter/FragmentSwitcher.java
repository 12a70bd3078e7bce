package com.fentedor.medidoctorcbd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Bottom tabs of the older main screen: the radio buttons of the group, in order, select the
 * fragment at the same position in the container (through FragmentTabAdapter, which keeps hidden
 * tabs alive); the listener hears the chosen position.
 */
public class FragmentSwitcher {

    /**
     * Told which tab was chosen.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }

    private final FragmentTabAdapter tabs;
    private OnCheckedChangeListener listener;

    public FragmentSwitcher(FragmentActivity activity, List<Fragment> fragments, int containerId,
                            final RadioGroup tabGroup) {
        tabs = new FragmentTabAdapter(activity, fragments, containerId);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        tabs.setSelectTab(i);
                        if (listener != null) {
                            listener.onCheckedChanged(i);
                        }
                        return;
                    }
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
