/*
 * Runs a patient search by name. It shows up to five recent search terms, which are kept as one
 * comma-separated string in shared preferences, and lists matching patients page by page in a list
 * that supports pull-to-refresh and load-more. Each search goes through queryNameList, which
 * records the term and resets to page 1; searchContent then sends the request. Responses carry a
 * sequence number, and any response to a request sent before the latest search is dropped.
 * searcheResult chooses which panel is visible: the history, the results or the no-data layout.
 * Tapping a result opens the detail screen with that patient's id.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.OldPatientListAdapter;
import com.fentedor.medidoctorcbd.adapter.SearchHistoryAdapter;
import com.fentedor.medidoctorcbd.bean.OldPatientBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The class receives the list's pull-to-refresh and load-more callbacks and its item clicks.
 */
@Router("searchPatient")
public class SearchPatinetActivity extends BaseSwileBackActivity implements XRecyclerView.LoadingListener, RecyclerViewAdapter.OnItemClickListener {


    private EditText ed_content;
    private ListView listViewHistory;
    private LinearLayout ll_History;
    private LinearLayout no_layout;

    private ImageButton left, right;

    /**
     * History terms on display. The same list instance is handed to historyAdapter in initView,
     * and searchLocalHistory fills it with at most five entries.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Whether the last accepted response reported another page. It starts false, so load-more only
     * marks "no more" until a first page arrives.
     */
    private boolean hasnextpage;

    private OldPatientListAdapter userAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Accumulated result rows. They are cleared on a first-page response, and the field is
     * reassigned from JsonUtils.getUserList on every accepted response.
     */
    private List<OldPatientBean> listUser = new ArrayList<>();
    /**
     * The 1-based page of the latest request. It is raised before a load-more is sent and lowered
     * again when that request fails.
     */
    private int page = 1;


    private Bundle bundle;

    private XRecyclerView xRecyclerView;
    /**
     * The term of the current search, reused by refresh and load-more so that they page through
     * the same query.
     */
    private String content;

    private int refreshtype = 0;
    /**
     * Increased by every first-page search; a response to a request sent before the latest search
     * is ignored.
     */
    private int requestSeq = 0;
    /**
     * Request types for searchContent: FOOT (0) asks for the next page with the loading view
     * shown, and HEAD (1) fetches page one, replaces the rows and starts a new request sequence.
     */
    private static final int FOOT = 0;
    private static final int HEAD = 1;


    /**
     * Tapping a history entry runs that term as a new search, which also moves the term to the
     * front of the stored history.
     */
    private AdapterView.OnItemClickListener itemHistoryClickListener = new AdapterView.OnItemClickListener()

    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            queryNameList((String) lists.get(position));
        }
    }

            ;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.search_patinet_activity;
    }

    @Override
    protected void initTitle() {
        left = (ImageButton) findViewById(R.id.left);
        left.setOnClickListener(this);
        right = (ImageButton) findViewById(R.id.right);
        right.setOnClickListener(this);


    }

    @Override
    protected void initView() {
        initTitle();
        bundle = getIntent().getExtras();

        no_layout = (LinearLayout) findViewById(R.id.no_data_layout);


        listViewHistory = (ListView) findViewById(R.id.listview_history);
        // The adapter shares the lists instance, so searchLocalHistory refills that same list
        // before calling replaceAll.
        historyAdapter = new SearchHistoryAdapter(this, lists);
        listViewHistory.setAdapter(historyAdapter);
        listViewHistory.setOnItemClickListener(itemHistoryClickListener);
        ll_History = (LinearLayout) findViewById(R.id.layout_search_history);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setLoadingListener(this);
        ed_content = (EditText) findViewById(R.id.editText_content);

        addEditTextListener();
    }

    @Override
    protected void initData() {
        // The adapter is built around listUser; each accepted response hands it the current rows
        // through replaceAll.
        userAdapter = new OldPatientListAdapter(this, xRecyclerView, listUser);
        userAdapter.setType(FOOT);
        userAdapter.setOnItemClickListener(this);
        xRecyclerView.setAdapter(userAdapter);

        // History is read only here. Later searches update the stored string but not the list
        // shown while this screen stays open.
        searchLocalHistory();
    }

    @Override
    public void onClick(View v) {
        // Base-class handling runs first. The left button closes the screen, and the right button
        // searches the trimmed input, ignoring blank text.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                String content = ed_content.getText().toString().trim();
                if (!StringUtil.isBlank(content)) {
                    queryNameList(content);
                }
                break;
        }
    }

    private void addEditTextListener() {
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ed_content.getText().toString().trim().length() > 0) {
                }
            }
        });

        ed_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query: the keyboard is hidden, then
                // a non-blank trimmed term is searched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String content = ed_content.getText().toString().trim();
                    if (!StringUtil.isBlank(content)) {
                        queryNameList(content);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * With any stored text, the history panel is shown (state 1) and up to the first five terms
     * are copied into lists. With none, every panel is hidden (state 2).
     */
    private void searchLocalHistory() {
        String hiropost = (String) SharedPrefUtils.readTempData(this, "search_hitory", "");
        if (!StringUtil.isBlank(hiropost)) {
            searcheResult(1);
            // split drops trailing empty strings, so the trailing comma left by queryNameList adds
            // no blank entry: "b,a,c," gives [b, a, c].
            String text[] = hiropost.split(",");
            List<String> list = new ArrayList<>();
            list.clear();
            for (int i = 0; i < text.length; i++) {
                list.add(text[i]);
            }
            if (list.size() > 0) {
                lists.clear();
                // Entries past the fifth stay stored but are not shown.
                if (list.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        lists.add(list.get(i));
                    }
                } else {
                    lists.addAll(list);
                }
                historyAdapter.replaceAll(lists);
            }

        } else {
            searcheResult(2);
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        OldPatientBean bean = (OldPatientBean) data;
        // A fresh bundle holding only the patient id is passed to the detail screen, and it
        // replaces the intent extras kept in bundle.
        bundle = new Bundle();
        bundle.putString("id", bean.id);
        gotoActivity(PatientDetailsActivity.class, bundle);
    }

    /**
     * Records message as the most recent history term, then starts a first-page search for it.
     */
    private void queryNameList(String message) {
        content = message;
        String hiropost = (String) SharedPrefUtils.readTempData(this, "search_hitory", "");
        if (!StringUtil.isBlank(hiropost)) {
            // Any earlier copy of the term is dropped and the term goes to the front: stored
            // "a,b,c," searched with "b" becomes "b,a,c,". A term that itself contains a comma is
            // split into separate entries when read back.
            String text[] = hiropost.split(",");
            String str = "";
            for (int i = 0; i < text.length; i++) {
                if (!text[i].equals(message)) {
                    str = str + text[i] + ",";
                }

            }
            hiropost = message + "," + str;

            SharedPrefUtils.saveTempData(this, "search_hitory", hiropost);
        } else {
            // With no history yet, the term is stored alone, without a trailing comma.
            hiropost = message;
            SharedPrefUtils.saveTempData(this, "search_hitory", hiropost);
        }
        // a new search always starts from the first page
        page = 1;
        searchContent(content, page, 1);
    }

    /**
     * Panel states: 1 shows history, 2 hides every panel, 3 shows the result list and 4 shows the
     * no-data layout. Any other value changes nothing.
     */
    private void searcheResult(int type) {
        switch (type) {
            case 3:
                no_layout.setVisibility(View.GONE);
                ll_History.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 4:
                no_layout.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
                ll_History.setVisibility(View.GONE);
                break;
            case 1:
                no_layout.setVisibility(View.GONE);
                ll_History.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);

                break;
            case 2:
                no_layout.setVisibility(View.GONE);
                ll_History.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.GONE);
                break;
        }

    }

    private void searchContent(String content, int page, int type) {
        // Kept in a field as the type of the latest call; the callbacks below use the type and
        // sequence number of their own request.
        refreshtype = type;
        final int requestType = type;
        // Only a first-page request (HEAD) takes a new sequence number. A load-more shares the
        // number of the search it continues, so its response is also dropped once a newer search
        // has started.
        final int seq = type == HEAD ? ++requestSeq : requestSeq;
        RequestParams params = new RequestParams();
        params.put("realName", content);
        params.put("page", page);
        params.put("signStatus", 1);
        params.put("attention", 1);
        HttpUtil.getInstance().httGet(Urls.SEARCH_USER, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                // The loading view is shown only for load-more requests.
                if (requestType == 0) {
                    showLoadView();
                }
            }

            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // A response to a request older than the latest search is ignored, so a slow
                // earlier search cannot overwrite newer results.
                if (seq != requestSeq) {
                    return;
                }
                hasnextpage = JsonUtils.hasNextpage(s);
                // A first-page response clears the old rows before parsing; a load-more response
                // is parsed together with the rows already held.
                if (requestType == 1) {
                    listUser.clear();
                }
                listUser = JsonUtils.getUserList(listUser, s);
                // If no rows are held after parsing, the no-data layout replaces the results.
                // Otherwise the result list is shown and the adapter refreshed.
                if (listUser.size() > 0) {
                    searcheResult(3);
                    userAdapter.replaceAll(listUser);
                } else {
                    searcheResult(4);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
                // A failed load-more for the current search lowers page, so the next load-more
                // asks for the same page again. For example, if page 2 fails, page returns to 1
                // and the next load-more sends 2.
                if (requestType == 0 && seq == requestSeq) {
                    SearchPatinetActivity.this.page--;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The loading view is hidden here for every request type, whatever onSuccess
                // decided.
                hideLoadView();
            }
        }, "search_activity", 89);
    }


    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onRecRefresh() {
        // After a one-second delay the current term is fetched again from page one.
        // refreshComplete is called right after the request is sent, not when its response
        // arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                searchContent(content, page, 1);
                xRecyclerView.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more sends a request only while the last accepted response reported another
                // page; otherwise the list is marked as having no more.
                if (hasnextpage) {
                    page++;
                    searchContent(content, page, 0);
                    xRecyclerView.loadMoreComplete();
                } else
                    xRecyclerView.setNoMore(true);
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard when the screen leaves the foreground.
        AppUtil.closeInputMethod(this);
    }
}
