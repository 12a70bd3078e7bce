/*
 * Renames a group. initData preloads "groupName" and "groupId" from the extras into the edit
 * field. The title bar's "完成" button sends the edited name to the presenter. The presenter calls
 * showUpdateSuccess, which returns the new name as a RESULT_OK extra and closes the screen. A
 * clear icon shows only while the field has text.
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

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.chat.contract.EditGroupNameContract;
import com.fentedor.medidoctorcbd.ui.chat.presenter.EditGroupNamePresenter;
import com.fentedor.medidoctorcbd.widget.spannable.TextLengthFilter;

public class EditGroupNameActivity extends BaseSwileBackActivity implements TextWatcher,
                                                                            EditGroupNameContract.view {

    private EditText edName;
    private AppCompatImageView ivDelete;
    private InputFilter[] mFilters;
    private Bundle mBundle;
    private String groupName;
    private String groupId;
    private EditGroupNameContract.presenter mPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_group_edit_name;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("修改群名称");
        // The right-hand title button gets the id R.id.finish, and onClick handles it under that
        // id.
        titleBar.setNavRightText("完成", R.id.finish,this);
    }

    @Override
    protected void initView() {
        edName = findViewById(R.id.edtName);
        // With the listener registered here, every later setText also updates the clear icon,
        // including the preload and the clear button.
        edName.addTextChangedListener(this);
        ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(this);
        // Input is limited through TextLengthFilter with a limit of 20.
        mFilters = new InputFilter[] {new TextLengthFilter(20)};
        edName.setFilters(mFilters);

    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null){
            groupName = mBundle.getString("groupName");
            groupId = mBundle.getString("groupId");
            if (!StringUtil.isEmpty(groupName)){
                edName.setText(groupName);
                // Puts the cursor after the last character of the preloaded name.
                edName.setSelection(edName.getText().toString().length());
            }
        }
        mPresenter = new EditGroupNamePresenter(this, this);
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.finish:
                // groupName is overwritten with the edited text before the request, so
                // showUpdateSuccess returns the new name. An empty field sends nothing, which
                // keeps a group from being given a blank name.
                groupName = edName.getText().toString();
                if (!StringUtil.isEmpty(groupName)){
                    mPresenter.updateGroupName(groupId,groupName);
                }
                break;
            case R.id.ivDelete:
                // Clearing the text fires afterTextChanged, which hides the icon.
                edName.setText("");
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift when the
        // icon toggles.
        int length = edName.getText().length();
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
        Intent intent = new Intent();
        // The caller reads the new name from the "groupName" extra of the result intent.
        mBundle = new Bundle();
        mBundle.putString("groupName",groupName);
        intent.putExtras(mBundle);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public void setPresenter(EditGroupNameContract.presenter presenter) {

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
