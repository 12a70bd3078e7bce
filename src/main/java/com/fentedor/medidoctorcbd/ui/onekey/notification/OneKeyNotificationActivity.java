/*
 * Screen for writing one notification to a chosen set of patients. Patients come either from the
 * launching Intent extras when isInitWithData is set, or from a selection web page whose result
 * arrives as a UserListBean on RxBus tag "121". Both paths fill the grid's datas and the patient
 * id list in requestBean. The send button is enabled only while the trimmed text and the id list
 * are both non-empty. Sending goes through OneKeyNotificationPresent, and on success the presenter
 * calls cleanData to reset the form.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.EduPatientAdapter;
import com.fentedor.medidoctorcbd.bean.EduRecordUrlBean;
import com.fentedor.medidoctorcbd.bean.OneKeyNotificationBean;
import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.bean.UserListBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientDetailsActivity;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键通知页面
 */
@Router("oneKeyNotification")
public class OneKeyNotificationActivity extends BaseSwileBackActivity implements OneKeyNotificationContract.view,View.OnClickListener{
    private Button btnSend;
    private RelativeLayout rlNotifiPatient;
    private TextView tvNotifiPatient;
    private TitleBarView barView;
    private Bundle bundle;
    private XRecyclerView rvPatientList;
    private EditText etContent;
    private EduPatientAdapter adapter;
    private OneKeyNotificationContract.present present;
    /**
     * URL source for the selection page; null until the presenter's getUrl request succeeds, and
     * JumpToSelectPatientH5 does nothing while it is null.
     */
    private  EduRecordUrlBean urlBean;
    //点击发送时，实体类中存放联系人ID集合和通知内容。
    private OneKeyNotificationBean requestBean;
    /**
     * Selection string from the last UserListBean, handed back to the selection page as the
     * "userList" extra.
     */
    private  String cacheUserList;
    /**
     * True when the screen is launched with patients already chosen; the patient row then stays
     * disabled with no arrow until cleanData.
     */
    private boolean isInitWithData=false;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.one_key_notification_activity;
    }

    @Override
    protected void initTitle() {
        barView=(TitleBarView) findViewById(R.id.titleBar);
        barView.setNavLeftVisibility(true);
        barView.setNavTitle(R.string.oneKeyNotification);
        barView.setNavRightText("记录", R.id.record,this);
    }

    @Override
    protected void initView() {
        rvPatientList=(XRecyclerView)findViewById(R.id.rvPatientList);
        btnSend=(Button)findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        // The button starts disabled because there is no text and no patient yet.
        btnSend.setEnabled(false);
        btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
        // The header holding the text field and patient row is inflated against the content view
        // only for layout params (attach false), then added as the list header so it scrolls with
        // the patient grid.
        View headView=LayoutInflater.from(this).inflate(R.layout.one_key_notification_header,(ViewGroup)findViewById(android.R.id.content),false);
        rvPatientList.addHeaderView(headView);
        etContent=(EditText)headView.findViewById(R.id.etContent);
        etContent.setOnClickListener(this);
        rlNotifiPatient=(RelativeLayout)headView.findViewById(R.id.rlNotifiPatient);
        rlNotifiPatient.setOnClickListener(this);
        rlNotifiPatient.setEnabled(true);
        tvNotifiPatient=(TextView)headView.findViewById(R.id.tvNotifiPatient);
        // Four patient items per row.
        GridLayoutManager layoutmanager=new GridLayoutManager(this,4);
        rvPatientList.setLayoutManager(layoutmanager);
        // No refresh and no paging; the grid only shows the chosen patients.
        rvPatientList.setPullRefreshEnabled(false);
        rvPatientList.setLoadingMoreEnabled(false);
    }

    @Override
    public void navLeftOnclick(View view) {
        finish();
    }
    @Override
    protected void initData() {
        // Registering here lets onEvent receive the selection result; onDestroy unregisters.
        RxBus.getDefault().register(this);
        requestBean=new OneKeyNotificationBean();
        bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            isInitWithData= bundle.getBoolean("isInitWithData");
            // When isInitWithData is true this list must be non-null, since the loop below reads
            // its size.
            datas = bundle.getParcelableArrayList("data");
            if(isInitWithData) {
                List<String> list=new ArrayList<>();
                for(int i=0;i<datas.size();i++)
                {
                    list.add(datas.get(i).getId());
                }
                requestBean.setPatientList(list);
                rlNotifiPatient.setEnabled(false);
                tvNotifiPatient.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                // Example: three passed-in patients show "已选择3位".
                tvNotifiPatient.setText("已选择"+datas.size()+"位");
            }
        }
        etContent.addTextChangedListener(mTextWatcher);
        // The adapter starts with datas; when no patients were passed in, datas is replaced by a
        // new list below and pushed with replaceAll.
        adapter=new EduPatientAdapter(rvPatientList,datas);
        adapter.setOnItemClickListener(patientListen);
        rvPatientList.setAdapter(adapter);
        present=new OneKeyNotificationPresent(this,this);
        // start must come before getUrl because it creates the model.
        present.start();
        present.getUrl();
        if(!isInitWithData)
        {
            datas=new ArrayList<>();
            //加号图标项
            rlNotifiPatient.setEnabled(true);
            // The click listener opens the selection page for any item whose isMore is true.
            datas.add(new PatientBean(true));
            adapter.replaceAll(datas);
        }
    }

    /**
     * Items shown in the grid; after a selection event or a reset, the last item is the bean built
     * with true.
     */
    private List<PatientBean> datas=new ArrayList<>();
    RecyclerViewAdapter.OnItemClickListener patientListen=new RecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object o, int position) {
             PatientBean bean=(PatientBean) o;
             // The selection item reopens the selection page; any other item opens that patient's
             // detail screen.
             if(bean.isMore())
             {
                 JumpToSelectPatientH5();
             }else
            {
                Bundle bundle=new Bundle();
                bundle.putString("id",bean.getId());
                bundle.putString("relationType", "100");
                bundle.putBoolean("isShow", true);
                gotoActivity(PatientDetailsActivity.class, bundle);
            }

        }
    };

    TextWatcher mTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
             // Both conditions are checked on every change: trimmed text non-empty and at least
             // one patient id; for example, typing only spaces keeps the button disabled.
             if(!StringUtil.isEmpty(etContent.getText().toString().trim()))
             {
                 if(requestBean.getPatientList()!=null&&requestBean.getPatientList().size()>0){
                     btnSend.setEnabled(true);
                     Drawable d3=getResources().getDrawable(R.drawable.btn_bg_common);
                     btnSend.setBackgroundDrawable(d3);
                 }else
                 {
                     btnSend.setEnabled(false);
                     btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
                 }
             }else
             {
                 btnSend.setEnabled(false);
                 btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
             }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty trimmed text is stored, so clearing the field keeps the earlier text
            // in requestBean while the button state blocks sending.
            if(!StringUtil.isEmpty(etContent.getText().toString().trim()))
            {
                requestBean.setNotification(etContent.getText().toString().trim());
            }
        }
    };
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.record:
                gotoActivity(NotificationRecordActivity.class);
                break;
            case R.id.btnSend:
                //发送数据到服务器
                present.saveNotificationData(requestBean);
                break;
            case R.id.rlNotifiPatient:
                //跳转到联系人选择页面
                JumpToSelectPatientH5();
                break;
        }

    }
    private void JumpToSelectPatientH5()
    {
        // Without a loaded URL the tap is ignored.
        if(urlBean!=null&&!StringUtil.isEmpty(urlBean.getSelectPatientsUrl()))
        {
            // Reuses the bundle field, replacing the launch extras it held.
            bundle=new Bundle();
            bundle.putSerializable("url", urlBean.getSelectPatientsUrl());
            bundle.putSerializable("userList",cacheUserList);
            gotoActivity(NewWebViewActivity.class, bundle);
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }


    @Subscribe(
            tags = {
                    @Tag("121")
            }
    )
    public void onEvent(UserListBean userListBean) {
        if(userListBean!=null)
        {
            cacheUserList=userListBean.getUserStr();
            // The event list replaces the whole selection rather than adding to it, and the bean
            // built with true is put back at the end.
            datas.clear();
            datas.addAll(userListBean.getPatientBeanList());
            datas.add(new PatientBean(true));
            adapter.replaceAll(datas);
            // One is subtracted for the trailing item; for example, two patients give datas size 3
            // and "已选择2位".
            tvNotifiPatient.setText("已选择"+(datas.size()-1)+"位");
            List<String> list=new ArrayList<>();
            // The loop stops before the last index, skipping the trailing item.
            for(int i=0;i<datas.size()-1;i++)
            {
                list.add(datas.get(i).getId());
            }
            requestBean.setPatientList(list);
            // Like the text watcher, this branch checks the current field text, because no text
            // change fires here and the stored notification may be left over from earlier input.
            if(requestBean.getPatientList()!=null&&requestBean.getPatientList().size()>0&&!StringUtil.isEmpty(etContent.getText().toString().trim())){
                btnSend.setEnabled(true);
                Drawable d3=getResources().getDrawable(R.drawable.btn_bg_common);
                btnSend.setBackgroundDrawable(d3);
            }else
            {
                btnSend.setEnabled(false);
                btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
            }

        }
    }

    /**
     * 重置数据
     */
    @Override
    public void cleanData() {
        // Only a preset launch changed the row, so only then are the arrow and clickability
        // restored.
        if(isInitWithData)
        {
            isInitWithData=false;
         //恢复右侧箭头
            Drawable d3=getResources().getDrawable(R.drawable.ic_arrow_right);
            tvNotifiPatient.setCompoundDrawablesWithIntrinsicBounds(null,null,d3,null);
            rlNotifiPatient.setEnabled(true);
        }
            ToastUtil.showMessage(R.string.send_success);
            cacheUserList = "";
            // Clearing the field fires the watcher, which disables the button; the stored text is
            // cleared separately below because afterTextChanged ignores empty text.
            etContent.setText("");
            // The same list object is cleared and set back, so requestBean keeps an empty,
            // non-null id list.
            List<String> list = requestBean.getPatientList();
            list.clear();
            requestBean.setPatientList(list);
            requestBean.setNotification("");
            btnSend.setEnabled(false);
            btnSend.setBackgroundColor(getResources().getColor(R.color.color_B3_9B9B9B));
            datas.clear();
            datas.add(new PatientBean(true));
            adapter.replaceAll(datas);
            etContent.setHint(R.string.hint_notification);
            tvNotifiPatient.setText("");
            cacheUserList = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen leaves the foreground.
        AppUtil.closeInputMethod(this);
    }

    @Override
    public void getOneKeyNotificationBean(OneKeyNotificationBean bean) {
    }

    @Override
    public void setUrl(EduRecordUrlBean url) {
         // Kept for JumpToSelectPatientH5.
         urlBean=url;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showEmpty(String message) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
        // Cancels pending requests sent under this tag, which are the model's getUrl and save
        // requests.
        OkHttpManager.getInstance().cancelTag("one_key_notification_activity");
    }
}
