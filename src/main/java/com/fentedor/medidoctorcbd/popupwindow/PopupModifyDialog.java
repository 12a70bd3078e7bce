/*
 * Bottom-anchored dialog that lists Apponit items for changing an appointment. The constructor
 * inflates the layout, reads the screen size and creates a ModifyAdapter given the lists field;
 * init then puts the list into a Dialog that spans the screen width at the bottom-left. setLists
 * swaps the items and refreshes the adapter, and show and dismiss drive the dialog. Tapping an
 * item closes the dialog and then hands the chosen Apponit to the registered SelectApponitAble.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ModifyAdapter;
import com.fentedor.medidoctorcbd.bean.Apponit;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 待确认预约-修改预约
 */

public class PopupModifyDialog {

    private Context mContext;
    private Dialog dialog;
    private View mMenuView;
    private ListView listView;
    private int mScreenWidth,mScreenHeight;
    private ModifyAdapter adapter;
    /**
     * setLists clears and refills this same object and then notifies the adapter it was given to;
     * item clicks index into it by position.
     */
    private List<Apponit> lists=new ArrayList<>();
    private int type;

    public PopupModifyDialog(Context context){
        this.mContext=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_popup_select, null);
        mScreenWidth= ScreenUtils.getScreenWidth(mContext);
        mScreenHeight= ScreenUtils.getScreenHeight(mContext);

        // adapter is always null at this point because nothing assigns it before the constructor,
        // so this block always runs, and it must run before init, which sets the adapter on the
        // list.
        if(adapter==null){
            adapter=new ModifyAdapter(mContext);
            adapter.setDatas(lists);
        }

        init();
    }

    private void init(){

        listView=(ListView)mMenuView.findViewById(R.id.loadmoreListView);
        listView.setAdapter(adapter);
        // itemClickListener is a field initializer, so it is already assigned by the time the
        // constructor calls init.
        listView.setOnItemClickListener(itemClickListener);

        dialog=new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mMenuView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // Together with lp.x and lp.y at 0 and a width equal to the full screen width measured in
        // the constructor, this pins the dialog to the bottom-left corner.
        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = mScreenWidth; // 宽度
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

    }

    /**
     * An empty argument clears the dialog, while a null argument makes addAll throw.
     */
    public void setLists(List<Apponit> lists) {
        this.lists.clear();
        this.lists.addAll(lists);
        adapter.notifyDataSetChanged();
    }

    // ListView 子项点击事件
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed first, so the callback runs after the dialog has been asked
            // to close.
            PopupModifyDialog.this.dismiss();
            Apponit itemData= lists.get(position);
            // A null item, or a missing callback, skips notification, but the dialog stays
            // dismissed.
            if(itemData!=null&&itemCallBack!=null){
                itemCallBack.getSelectItem(itemData);
            }
        }
    };

    private SelectApponitAble itemCallBack;

    public void setSelectApponitAble(SelectApponitAble itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * 列表点击事件接口
     */
    public interface SelectApponitAble{
        void getSelectItem(Apponit result);
    }


}
