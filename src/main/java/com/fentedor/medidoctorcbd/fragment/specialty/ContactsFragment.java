/*
 * Shows grouped contacts in a list with swipe-to-refresh and load-more paging, fed by a presenter
 * that answers through getContactsList. onCreate builds the adapter and presenter once per
 * instance, and the adapter is given the contacts list that later responses change in place.
 * loadMode records which kind of request was last sent: 1 for a full load (first visibility or
 * pull-to-refresh), whose response clears the list, and 2 for load-more, whose groups are merged
 * by type. needsLoad is set on each view creation, so only the first of onResume or
 * setUserVisibleHint starts the initial request.
 */
package com.fentedor.medidoctorcbd.fragment.specialty;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.specailty.ContactsAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.specialty.SpContactsBean;
import com.fentedor.medidoctorcbd.mvp.presenter.SpContactsPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.SpContactsPrsentImpl;
import com.fentedor.medidoctorcbd.mvp.view.SpContactsView;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.LoadMoreListview.OnLoadMoreListener;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements OnRefreshListener, SpContactsView, OnLoadMoreListener {

    private boolean needsLoad;
    private View rootView;
    private ContactsAdapter adapter;
    /**
     * Updated in place by clear, addAll and group merges, each followed by
     * adapter.notifyDataSetChanged when data was added.
     */
    private List<SpContactsBean> contacts = new ArrayList<>();
    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListview listView;
    private SpContactsPresent presenter;
    /**
     * 1 means full reload and 2 means next page; getContactsList reads it to choose between
     * clearing and merging.
     */
    private int loadMode;
    /**
     * Copied from the last response's changed flag; onLoadMore only sends a request while it is
     * true.
     */
    private boolean hasMore;
    /**
     * Next page to request; reset to 1 by onRefresh and advanced in getContactsList only when a
     * response reports changed.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null) {
            adapter = new ContactsAdapter(getActivity());
            adapter.setData(contacts);
        }
        if (presenter == null) {
            presenter = new SpContactsPrsentImpl(getActivity(), this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set again on every view creation, so a recreated view triggers one more initial load.
        needsLoad = true;
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        initView();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A call that arrives before onCreateView finds needsLoad still false, so loadData only
        // tracks the event and sends no request.
        if (isVisibleToUser) {
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListview) rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
    }

    private void loadData() {
        // The event is tracked on every call, even when needsLoad blocks the request.
        EventTracker.onEvent(getActivity(), "dis_sp_docteam", params);
        if (needsLoad) {
            needsLoad = false;
            loadMode = 1;
            // Uses the current page, which is 1 on the first load because nothing has advanced it
            // yet.
            presenter.getContactsList(page, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void getContactsList(List<SpContactsBean> contacts, boolean changed) {
        // A full load starts from an empty list and stops the refresh spinner before the new data
        // is added.
        if (loadMode == 1) {
            this.contacts.clear();
            refreshLayout.setRefreshing(false);
        }
        // Here changed works as a more-pages flag: if page 1 comes back with changed true, page
        // becomes 2, and the next onLoadMore asks for page 2.
        if (changed) {
            hasMore = true;
            page++;
        } else {
            hasMore = false;
            listView.onLoadMoreNodata();
        }
        // On an empty result nothing is added and notifyDataSetChanged is skipped, even when mode
        // 1 has just cleared the list.
        if (!contacts.isEmpty()) {
            if (loadMode == 2) {
                // merge each loaded group into the existing group of the same type, or append it as a new group
                for (SpContactsBean bean : contacts) {
                    int type = bean.getType();
                    boolean merged = false;
                    // Linear search by type: with groups of types 1 and 2 on hand, an incoming
                    // type-2 group is appended into group 2's list, and a type-3 group is added as
                    // a new group.
                    for (int i = 0; i < this.contacts.size(); i++) {
                        if (this.contacts.get(i).getType() == type) {
                            this.contacts.get(i).getList().addAll(bean.getList());
                            merged = true;
                            break;
                        }
                    }
                    if (!merged) {
                        this.contacts.add(bean);
                    }
                }
            } else {
                this.contacts.addAll(contacts);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            loadMode = 2;
            presenter.getContactsList(page, false);
        } else {
            // Without more pages no request is sent; the list is only told there is no more data.
            listView.onLoadMoreNodata();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, and loadMode 1 makes the response replace the whole list.
        page = 1;
        loadMode = 1;
        presenter.getContactsList(page, false);
    }
}
