package com.fentedor.chat.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the chat fragment the call screen shows beside a team call. It inflates
 * getContentViewLayoutID(), then calls initView and initData; the call screen passes the call's
 * room id through setRoomId before the fragment is added.
 */
public abstract class BaseMessageFragment extends Fragment {

    /**
     * The layout to inflate.
     */
    protected abstract int getContentViewLayoutID();

    /**
     * Finds and sets up the views of the inflated layout.
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * Loads the data once the views exist.
     */
    protected abstract void initData();

    /**
     * The view that loading or empty states would cover, or null for the whole fragment.
     */
    protected abstract View getTargetView();

    /**
     * The id of the call room whose chat this fragment shows.
     */
    public abstract void setRoomId(String roomId);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getContentViewLayoutID();
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData();
    }
}
