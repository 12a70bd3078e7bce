/*
 * Edits a list of symptom items for one service and saves them. initView requests the items with
 * the symptom-description type and serveId, and getHealthInfo parses the reply into CollectionBean
 * rows. Tapping a row records its index in currentIndex and opens the picker that row's type calls
 * for; the pick callbacks write the chosen text back into that row. Submitting gathers each row's
 * name and value, using the adapter's typed input for type 5 rows, into JSON sent with the same
 * params5 map, and a successful save closes the page.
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

import com.google.gson.Gson;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.SymptomAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.CollectionBean;
import com.fentedor.medidoctorcbd.bean.CollectionBean.OptionEntity;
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
 * 全科症状描述页
 */
public class SymptomDescriptionActivity extends BaseSwileBackActivity
        implements SymptomCallback, MultiChoiceDialog, NumberPickerCallback, HealthInfoView {
    /**
     * Range settings of the tapped row: option1 for types 1 and 4, with option2 as the upper range
     * for type 4.
     */
    private OptionEntity option1;
    private OptionEntity option2;
    private ImageButton backButton;
    private TextView titleView;
    private Button submitButton;

    private NumberPickerDialog listDialog;
    private NumberPickerDialog2 numberPickerDialog;
    private OptionDialog optionDialog;
    private CustomListView symptomListView;
    private SymptomAdapter symptomAdapter;
    private HealthInfoPresent symptomPresenter;

    private HealthInfo healthInfo;
    /**
     * Built once with type and serveId for the query and reused for the save, which adds
     * healthinfo to it; the save request therefore also carries type and serveId.
     */
    private HashMap<String, Object> params5;
    private String serveId;
    private Bundle bundle;

    List<CollectionBean> symptoms = new ArrayList<>();
    /**
     * Row of the last tap. The pick callbacks update this row, so it must be set before any dialog
     * opens.
     */
    int currentIndex = 0;
    private List<CollectionBean> results;
    /**
     * Choices for the number picker, rebuilt on every tap; highValues is filled only for type 4.
     */
    private ArrayList<String> lowValues = new ArrayList<>();
    private ArrayList<String> highValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_description);
        initView();
    }



    @Override
    protected void initView() {
        initData();
        // Without extras, serveId stays null and is put into params5 as null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            serveId = bundle.getString("serveId");
        }
        optionDialog = new OptionDialog(this);
        optionDialog.setListener(this);

        listDialog = new NumberPickerDialog(this);
        listDialog.setListener(this);

        numberPickerDialog = new NumberPickerDialog2(this);
        numberPickerDialog.setListener(this);
        symptomListView = (CustomListView) findViewById(R.id.list_symptom);
        symptomAdapter = new SymptomAdapter(this);
        symptomAdapter.setData(symptoms);
        symptomListView.setAdapter(symptomAdapter);
        symptomListView.setOnItemClickListener(itemClickListener);
        initListTouch();

        healthInfo = new HealthInfo();
        params5 =new HashMap<>();
        params5.put("type", getResources().getString(R.string.symptom_description));
        params5.put("serveId", serveId);
        symptomPresenter = new HealthInfoPresentImpl(this, this);
        // Sent after the adapter is attached, so rows added by the reply show at once.
        symptomPresenter.queryHealthInfo(params5);
    }



    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            currentIndex = i;
            // Row positions match indices in symptoms, because the adapter shows that same list.
            showOptionDialog(symptoms.get(i));
        }
    };

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.symptom_description);
        backButton = (ImageButton) findViewById(R.id.btn_call);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_save);
        submitButton.setText(R.string.submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                closeWithAnimation();
                break;
            case R.id.btn_save:
                submitHealthInfo();
                break;
        }
    }

    private void initListTouch() {
        // DOWN and MOVE stop the parent from intercepting and UP releases it; returning false lets
        // the list handle the touch itself.
        symptomListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void getHealthInfo(String info) {
        // Parsed rows are appended to symptoms rather than replacing it; an empty parse leaves the
        // list as it was.
        results = JsonParser.parseCollectionList(info);
        if (!results.isEmpty()) {
            symptoms.addAll(results);
            symptomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveResult(boolean isSuccessful) {
        // A failed save shows nothing and leaves the page open with its edits.
        if (isSuccessful) {
            ToastUtil.showMessage(R.string.success_save);
            closeWithAnimation();
        }
    }

    private void submitHealthInfo() {
        Map<String, Object> map =new HashMap<>();
        // Example: rows A (type 1, value "37.5"), B (type 5, "cough" typed at row 1) and C (type
        // 5, nothing typed) give {"A":"37.5","B":"cough"}, and C is left out. With no rows the
        // JSON is "{}", and it is still saved.
        if (!symptoms.isEmpty()) {
            int size = symptoms.size();
            for (int i=0;i<size;i++){
                CollectionBean bean = symptoms.get(i);
                if (bean != null) {
                    if (bean.getType() == 5) {
                        // Type 5 rows take their text from the adapter's input map, keyed by row
                        // position, and are skipped when nothing is stored for that position.
                        if (!symptomAdapter.getInputValues().isEmpty() && symptomAdapter.getInputValues().containsKey(i)) {
                            map.put(bean.getName(), symptomAdapter.getInputValues().get(i));
                        }
                    } else {
                        // Other types send the value set by a picker, or the value the row arrived
                        // with; a later row with the same name overwrites an earlier one.
                        map.put(bean.getName(), bean.getValue());
                    }
                }
            }
        }
        String jsondata = new Gson().toJson(map);
        params5.put("healthinfo", jsondata);
        symptomPresenter.saveHealthInfo(params5);
    }

    private void showOptionDialog(CollectionBean info) {
        if (info != null) {
            // Cleared first so choices from the previous tap never mix in.
            lowValues.clear();
            highValues.clear();
            // Types without a case here, such as 5, which submitHealthInfo reads from the adapter,
            // open no dialog.
            switch (info.getType()) {
                // Type 1: a single number picker built from option1's range, opened only when
                // option1 exists.
                case 1:
                    option1 = info.getOption();
                    if (option1 != null) {
                        lowValues.addAll(NumberRangeUtils.buildValues(option1.getLow(),
                                option1.getHigh(), option1.getInterval(), option1.getNumStatus()));
                        numberPickerDialog.show();
                        numberPickerDialog.setUnit(info.getOption().getUnit());

                        numberPickerDialog.setValues(lowValues, option1.getDefVal());
                    }
                    break;
                // Types 2 and 3 open their dialog only when the row has a non-empty list.
                case 2:
                    if (!info.getList().isEmpty()) {
                        listDialog.show();
                        listDialog.setData(info.getList());
                    }
                    break;
                case 3:
                    if (!info.getList().isEmpty()) {
                        optionDialog.show();
                        optionDialog.setData(info.getList());
                    }
                    break;
                // Type 4: option1 gives the low side and option2 the high side; both must exist,
                // or nothing opens.
                case 4:
                    option1 = info.getOption();
                    option2 = info.getOption2();
                    if (option1 != null && option2 != null) {
                        lowValues.addAll(NumberRangeUtils.buildValues(option1.getLow(),
                                option1.getHigh(), option1.getInterval(), option1.getNumStatus()));
                        highValues.addAll(NumberRangeUtils.buildValues(option2.getLow(),
                                option2.getHigh(), option2.getInterval(), option2.getNumStatus()));
                        numberPickerDialog.show();
                        numberPickerDialog.setUnit(info.getOption().getUnit());

                        numberPickerDialog.setValues(lowValues, highValues,
                                option1.getDefVal(), option2.getDefVal());
                    }
                    break;
            }
        }
    }

    @Override
    public void onNumberPicked(String number) {
        if (!symptoms.isEmpty()) {
            // submitHealthInfo sends value, and station gets the same text. The check only guards
            // against an empty list; the row written is the one at currentIndex.
            symptoms.get(currentIndex).setValue(number);
            symptoms.get(currentIndex).setStation(number);
            symptomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListPicked(String result) {
        if (!symptoms.isEmpty()) {
            symptoms.get(currentIndex).setValue(result);
            symptoms.get(currentIndex).setStation(result);
            symptomAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onOptionPicked(String result) {
        if (!symptoms.isEmpty()) {
            symptoms.get(currentIndex).setValue(result);
            symptoms.get(currentIndex).setStation(result);
            symptomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing ends here and starts again in onResume under the same tag.
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        AppUtil.closeInputMethod(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the closing animation and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
