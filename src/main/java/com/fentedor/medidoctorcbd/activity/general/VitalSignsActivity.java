/*
 * Lets the user fill in vital-sign items for one service and save them. initView reads serveId
 * from the intent, builds the three picker dialogs with this activity as their listener, and asks
 * the presenter for the item list. getHealthInfo then appends the parsed items to records, which
 * the adapter displays. A row click stores its position in currentIndex and opens the dialog that
 * matches the item's type, and the pick callbacks write the chosen string into records at that
 * position. submit turns records into a name-to-value map, serializes it with Gson under
 * healthinfo and saves it through the presenter; saveResult closes the page only on success.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.Gson;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.SymptomAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.CollectionBean;
import com.fentedor.medidoctorcbd.bean.health.HealthInfo;
import com.fentedor.medidoctorcbd.dialog.MultiChoiceDialog;
import com.fentedor.medidoctorcbd.dialog.NumberPickerCallback;
import com.fentedor.medidoctorcbd.dialog.NumberPickerDialog;
import com.fentedor.medidoctorcbd.dialog.NumberPickerDialog2;
import com.fentedor.medidoctorcbd.dialog.OptionDialog;
import com.fentedor.medidoctorcbd.dialog.SymptomCallback;
import com.fentedor.medidoctorcbd.mvp.presenter.HealthInfoPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.HealthInfoPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.HealthInfoView;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.util.NumberRangeUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生命体征录入页面
 */
public class VitalSignsActivity extends BaseSwileBackActivity implements SymptomCallback, MultiChoiceDialog, NumberPickerCallback, HealthInfoView {

    // 第二个数字选择
    private CollectionBean.OptionEntity option2;

    // 第一个序列
    private CollectionBean.OptionEntity option;

    // 范围选择控件
    private NumberPickerDialog2 rangeDialog;

    // 数字控件
    private NumberPickerDialog numberDialog;

    // 字符串控件
    private OptionDialog textDialog;

    // 当前项目位置
    int currentIndex;

    private HealthInfoPresent presenter;

    private Bundle extras;

    /**
     * Shared by the load and save requests: type and serveId are put here once, and submit adds
     * healthinfo to this same map, so the save request carries all three.
     */
    private HashMap<String, Object> requestParams; // 网络请求参数

    private String serveId; // 服务ID

    private HealthInfo healthInfo; // 生命体征信息

    // 生命体征项目列表
    private CustomListView listView;

    private SymptomAdapter adapter;

    private TextView titleView; // 页面标题

    private ImageButton backButton;
    private Button submitButton; // 提交按钮

    /**
     * Choices for the first picker column. showOptionDialog clears this list and refills it from
     * the clicked item's option on every call.
     */
    private ArrayList<String> values = new ArrayList<>();
    /**
     * Choices for the second picker column. Only type 4 items fill this list; for every other type
     * it stays empty after the clear.
     */
    private ArrayList<String> secondValues = new ArrayList<>();

    /**
     * The same instance is handed to adapter.setData, so changes made here appear after
     * notifyDataSetChanged. currentIndex indexes into this list, which only ever grows in this
     * class.
     */
    List<CollectionBean> records = new ArrayList<>();

    /**
     * The last parsed server response, kept only so getHealthInfo can test it before appending it
     * to records.
     */
    private List<CollectionBean> loadedBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vital_signs);
        initView();
    }

    /**
     * initData runs first so the title bar and buttons are bound before anything else. serveId
     * must be read before requestParams is built because it goes into the params. With no extras
     * it stays null and is still put into the map.
     */
    @Override
    protected void initView() {
        initData();
        extras = getIntent().getExtras();
        if (extras != null) {
            serveId = extras.getString("serveId");
        }
        // Each dialog reports back to this activity. Whatever it picks is written into records at
        // currentIndex by onOptionPicked, onListPicked or onNumberPicked.
        textDialog = new OptionDialog(this);
        textDialog.setListener(this);
        numberDialog = new NumberPickerDialog(this);
        numberDialog.setListener(this);
        rangeDialog = new NumberPickerDialog2(this);
        rangeDialog.setListener(this);

        listView = (CustomListView) findViewById(R.id.collection_list);
        // 设置项目点击监听器
        listView.setOnItemClickListener(itemClickListener);
        adapter = new SymptomAdapter(this);
        adapter.setData(records);
        listView.setAdapter(adapter);
        setupListTouch();

        healthInfo = new HealthInfo();
        requestParams = new HashMap<>();
        requestParams.put("type", getResources().getString(R.string.title_vital_signs)); // 生命体征
        requestParams.put("serveId", serveId);
        presenter = new HealthInfoPresentImpl(this, this);
        presenter.queryHealthInfo(requestParams); // 加载生命体征记录
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.title_bar);
        titleView.setText(R.string.title_vital_signs);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setText(R.string.action_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                closeWithAnimation();
                break;
            case R.id.submit_btn:
                submit();
                break;
            default:
                break;
        }
    }

    // 列表触摸时阻止父容器拦截事件
    private void setupListTouch() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event to the list's own handling, so scrolling and
                // item clicks still work while the parent is kept from intercepting.
                return false;
            }
        });
    }

    @Override
    public void getHealthInfo(String result) {
        loadedBeans = JsonParser.parseCollectionList(result);
        // Items are appended to records. An empty parse leaves both the list and the adapter
        // untouched.
        if (!loadedBeans.isEmpty()) {
            records.addAll(loadedBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveResult(boolean success) {
        // On failure nothing is done here and the page stays open, so the user can submit again.
        if (success) {
            ToastUtil.showMessage(R.string.save_success);
            closeWithAnimation();
        }
    }

    /**
     * 列表项点击监听器，弹出对应的输入控件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // The position is remembered because the dialog callbacks receive only the picked
            // string, not the row it belongs to.
            currentIndex = index;
            showOptionDialog(records.get(index));

        }
    };

    /**
     * Builds the payload keyed by each record's name and skips null entries. Type 5 items take the
     * text typed into the adapter, keyed by list position; a type 5 row with no entry for its
     * position is left out. Other types send their stored value, which may be null if nothing was
     * picked. A repeated name overwrites the earlier entry. Example: records [A type 1 value
     * "120", B type 5] with input values {1:"37"} give {"A":"120","B":"37"}.
     */
    private void submit() {
        Map<String, String> map = new HashMap<>();
        if (!records.isEmpty()) {
            int size = records.size();
            for (int i = 0;i<size;i++) {
                CollectionBean bean = records.get(i);
                if (bean==null)
                    continue;
                // 类型 5 的值取自适配器中的输入
                if (bean.getType() == 5) {
                    if (adapter.getInputValues().isEmpty())
                        continue;
                    if (!adapter.getInputValues().containsKey(i))
                        continue;
                    map.put(bean.getName(), this.adapter.getInputValues().get(i));
                } else {
                    map.put(bean.getName(), bean.getValue());
                }
            }
        }
        // The whole map becomes one JSON string in the same params used for loading, so type and
        // serveId are sent with it.
        String healthInfo = new Gson().toJson(map);
        requestParams.put("healthinfo", healthInfo);
        presenter.saveHealthInfo(requestParams); // 提交保存生命体征记录
    }

    /**
     * The choice lists are cleared first, so values from the previously clicked item never carry
     * over. Types 1 and 4 need their option entities, and nothing opens if one is missing. Types 2
     * and 3 open their dialogs without any setup. Any other type, including 5, opens nothing here.
     */
    private void showOptionDialog(CollectionBean bean) {
        if (bean == null)
            return;
        values.clear();
        secondValues.clear();

        switch (bean.getType()) {
            // 一个范围选择
            case 1:
                option = bean.getOption();
                if (option == null)
                    break;
                // 设置可选数字
                values.addAll(NumberRangeUtils.buildValues(option.getLow(), option.getHigh(), option.getInterval(), option.getNumStatus()));
                rangeDialog.show();
                // 设置单位
                rangeDialog.setUnit(bean.getOption().getUnit());
                // 设置默认值
                rangeDialog.setValues(values, option.getDefVal());
                break;
            // 一个数字
            case 2:
                numberDialog.show();
                break;
            // 一个文本
            case 3:
                textDialog.show();
                break;
            // 两个范围选择，用分隔符分开
            case 4:
                option = bean.getOption();
                option2 = bean.getOption2();
                if (option == null || option2 == null)
                    break;

                // Each column is built from its own low, high, interval and number status, so the
                // two lists can differ in length and step.
                values.addAll(NumberRangeUtils.buildValues(option.getLow(), option.getHigh(), option.getInterval(), option.getNumStatus()));
                secondValues.addAll(NumberRangeUtils.buildValues(option2.getLow(), option2.getHigh(), option2.getInterval(), option2.getNumStatus()));

                rangeDialog.show();
                // 设置单位
                rangeDialog.setUnit(bean.getOption().getUnit());
                // 设置第一序列单位和第二序列单位
                rangeDialog.setLabels(option.getName(), option2.getName());
                // 设置两个序列的默认值
                rangeDialog.setValues(values, secondValues, option.getDefVal(), option2.getDefVal());
                break;
            default:
                break;
        }
    }

    @Override
    public void onOptionPicked(String text) {
        // Guards against an empty list. currentIndex was set by the row click that opened the
        // dialog, and records only grows, so the index stays in range.
        if (records.isEmpty())
            return;
        // Storing the value in the record is what submit reads for every type other than 5.
        records.get(currentIndex).setValue(text);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListPicked(String number) {
        if (records.isEmpty())
            return;
        records.get(currentIndex).setValue(number);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onNumberPicked(String range) {
        if (records.isEmpty())
            return;
        records.get(currentIndex).setValue(range);
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd pairs with onPageStart in onResume and uses the same tag. Closing the input
        // method hides any keyboard left open by a text entry.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        AppUtil.closeInputMethod(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
           // The back key closes with the page animation and is consumed.
           closeWithAnimation();
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
