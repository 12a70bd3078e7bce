/*
 * Edits a group remark and returns it to the caller. The remark and "groupId" come in as extras.
 * "完成" sends the edited text through the presenter's updateGroupName. showUpdateSuccess returns
 * the saved text under "remark" with RESULT_OK. Unlike the name editor, an empty remark is
 * allowed, and unchanged text only shows a toast.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fentedor.chat.utils.ToastUtil;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.chat.contract.EditGroupRemarkContract;
import com.fentedor.medidoctorcbd.ui.chat.presenter.EditGroupRemarkPresenter;
import com.fentedor.medidoctorcbd.widget.spannable.TextLengthFilter;

public class EditRemarkActivity extends BaseSwileBackActivity implements TextWatcher, EditGroupRemarkContract.view{

    private EditText edRemark;
    private AppCompatImageView ivDelete;
    private InputFilter[] mFilters;
    private Bundle mBundle;
    private String groupId;
    private EditGroupRemarkContract.presenter mPresenter;
    /**
     * The remark as last saved (or as received); onClick compares the field against it.
     */
    private String remark;
    /**
     * Holds the text of the latest request. It is copied into remark only in showUpdateSuccess, so
     * remark still matches the saved value until the server accepts the change.
     */
    private String pendingRemark;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.edit_group_remark_alyout;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("备注");
        titleBar.setNavRightText("完成",R.id.finish,this);
    }

    @Override
    protected void initView() {
        edRemark = findViewById(R.id.edtRemark);
        ivDelete = findViewById(R.id.ivDelete);
        // Input is limited through TextLengthFilter with a limit of 40.
        mFilters = new InputFilter[] {new TextLengthFilter(40)};
        edRemark.setFilters(mFilters);
        edRemark.addTextChangedListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null){
            remark = mBundle.getString("remark");
            groupId = mBundle.getString("groupId");
            if (!StringUtil.isEmpty(remark)){
                edRemark.setText(remark);
                edRemark.setSelection(edRemark.getText().toString().length());
            }
        }
        mPresenter = new EditGroupRemarkPresenter(this,this);
        mPresenter.start();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.finish:
                // Example: remark "abc" and field "abc" shows the toast, while field "" sends an
                // empty remark. If no remark was passed in, remark is null, equals is false, and
                // any text is sent.
                if (edRemark.getText().toString().equals(remark)){
                    ToastUtil.showMessage("您没有进行任何修改");
                }else {
                    pendingRemark = edRemark.getText().toString();
                    // Both branches send a request. An empty field sends "" explicitly, so
                    // clearing the remark is a valid change.
                    if (!StringUtil.isEmpty(pendingRemark)){
                        mPresenter.updateGroupName(groupId,pendingRemark);
                    }else {
                        mPresenter.updateGroupName(groupId,"");
                    }
                }

                break;
            case R.id.ivDelete:
                // Clearing fires afterTextChanged, which hides the icon.
                edRemark.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = edRemark.getText().length();
        // INVISIBLE keeps the icon's space in the layout.
        if (length > 0){
            ivDelete.setVisibility(View.VISIBLE);
        }else {
            ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused or left.
        AppUtil.closeInputMethod(this);
    }


    @Override
    public void showUpdateSuccess() {
        // Commit the pending text only now that the update has succeeded.
        remark = pendingRemark;
        Intent intent = new Intent();
        mBundle = new Bundle();
        mBundle.putString("remark",remark);
        intent.putExtras(mBundle);
        setResult(RESULT_OK,intent);
        finish();

    }

    @Override
    public void setPresenter(EditGroupRemarkContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }
}
