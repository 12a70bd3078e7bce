/*
 * Multi-select list dialog. Callers pass plain strings to setDatas, which wraps each one in a
 * CheckBean and refreshes the adapter. Tapping a row flips that bean's selected flag. The finish
 * button passes the string from the adapter's getSelectContent to the registered callback and then
 * closes the dialog. The adapter and its list exist from construction, so setDatas can be called
 * before the dialog is shown, while the views are only built in onCreate.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.general.CheckAdapter;
import com.fentedor.medidoctorcbd.bean.CheckBean;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckDialog extends Dialog implements View.OnClickListener{


    private ListView listView;
    private Button btnFinsh ;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Same list instance handed to the adapter in the constructor; setDatas clears and refills it,
     * and the item click listener toggles entries in it.
     */
    private List<CheckBean> datas;
    private CheckAdapter adapter;
    private int mScreenHeight;
    private CheckBean checkBean;

    private CheckSelectResultCallback checkSelectResultCallback ;


    public CheckDialog (Context mContext){
        super(mContext, R.style.CustomProgressDialog);
        this.mContext  = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.datas = new ArrayList<>();
        this.adapter = new CheckAdapter(mContext);
        adapter.setDatats(datas);
        // Cached once here and used by init to size the window when the dialog is first created.
        mScreenHeight = ScreenUtils.getScreenHeight(mContext);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void  init(){
        // Inflated without a parent; the view is attached to the dialog window through
        // setContentView on the next line.
        View view =  inflater.inflate(R.layout.item_dialog_check, null);
        setContentView(view);
        btnFinsh = (Button) view.findViewById(R.id.btnFinish);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(onItemClickListener);
        btnFinsh.setOnClickListener(this);
        listView.setAdapter(adapter);


        // 获取对话框窗口属性
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置对话框的高，这里为屏幕高度的一半再加100
        lp.height =  mScreenHeight/2 + 100;
        dialogWindow.setAttributes(lp);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnFinish:
                // The callback is optional; without one, pressing finish only dismisses.
                if(checkSelectResultCallback != null){
                    checkSelectResultCallback.getCheckSelectResult(adapter.getSelectContent());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    //item点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The click position is used directly as an index into datas, so rows must appear in
            // the same order as the list.
            if(datas.size() != 0){
                if (datas.get(position).isSelect()){
                    datas.get(position).setSelect(false);
                } else {
                    datas.get(position).setSelect(true);
                }
                adapter.notifyDataSetChanged();
            }

        }
    };


    public void setDatas(List<String> lists){

        // Clearing first means each call replaces the previous items and their selection state. A
        // null or empty input still refreshes the adapter, so stale rows disappear.
        datas.clear();
        if(lists == null || lists.isEmpty()){
            adapter.notifyDataSetChanged();
            return;
        }
        int size = lists.size();
        for (int i =0;i<size;i++){
            // A new bean is created on each pass, so no two rows share a selection flag; the
            // checkBean field only holds the latest one.
            checkBean  =new CheckBean();
            checkBean.setName(lists.get(i));
            datas.add(checkBean);
        }
        adapter.notifyDataSetChanged();

    }

    public void setCheckSelectResultCallback(CheckSelectResultCallback checkSelectResultCallback) {
        this.checkSelectResultCallback = checkSelectResultCallback;
    }

    /**
     * Receives the selection string when the finish button is pressed.
     */
    public interface CheckSelectResultCallback{

        void getCheckSelectResult(String result);

    }

}
