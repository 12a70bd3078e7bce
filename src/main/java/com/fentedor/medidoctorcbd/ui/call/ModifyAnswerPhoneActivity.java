/*
 * Edit screen, routed as modifyAnswerPhone, that prefills a phone number from the "phone" extra
 * and returns the edited number to its caller. Pressing the title bar's finish button checks the
 * trimmed input. If it passes, the number is sent back with RESULT_OK in the "phone" extra;
 * otherwise a toast asks for a valid number and the screen stays open.
 */
package com.fentedor.medidoctorcbd.ui.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

@Router({"modifyAnswerPhone"})
public class ModifyAnswerPhoneActivity extends BaseSwileBackActivity {
    private EditText edtPhone;
    private String phone;
    private Bundle bundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.modify_answer_phone_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.my_phone);
        titleBar.setNavRightText(R.string.finish, R.id.finish, this);
    }

    @Override
    protected void initView() {
        edtPhone = (EditText) findViewById(R.id.edtPhone);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
        // Places the cursor after the last character, so a prefilled 11-digit number leaves the
        // selection at index 11.
        if (!StringUtil.isBlank(phone)) {
            edtPhone.setText(phone);
            edtPhone.setSelection(phone.length());
        }


    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finish:
                String phone = edtPhone.getText().toString().trim();
                // Only the length is checked after trimming: an entry of 11 characters passes, one
                // of 10 or 12 shows the toast, and the characters themselves are not checked.
                if (!StringUtil.isEmpty(phone) && phone.length() == 11) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showMessage("请填写正确的手机号");
                }
                break;

        }

    }
}
