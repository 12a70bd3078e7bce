/*
 * Lets the user edit the phone number on which calls are received and hands it back to the caller.
 * The current number comes in through the "phone" extra and fills the field with the cursor at its
 * end. Save returns the trimmed number as "phone" with RESULT_OK and closes; when the field is
 * empty, Save does nothing. The title back button and the back key close the screen without a
 * result.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改来电接收电话
 */
public class ModifyReceivingCallActivity extends BaseSwileBackActivity {

    private TextView titleView;
    private Button submitButton;
    private EditText phoneEdit;
    private ImageButton backButton;
    private Bundle extras;
    /**
     * Number from the caller; it may be absent, in which case the field starts empty.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_call);
        initView();
    }

    @Override
    protected void initView() {
        // Sets up the title bar before the extras are read and the field is filled.
        initData();
        extras = getIntent().getExtras();
        if (extras != null) {
            phone = extras.getString("phone");
        }
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        if (!StringUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            // Puts the cursor after the prefilled number so typing continues at its end.
            phoneEdit.setSelection(phone.length());
        }
    }

    @Override
    protected void initData() {
        backButton = (ImageButton) findViewById(R.id.view_back);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.view_right);
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.save);
        titleView = (TextView) findViewById(R.id.view_title);
        titleView.setText(R.string.receiving_cell);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                closeWithAnimation();
                break;
            case R.id.view_right:
                // Leading and trailing spaces are dropped, so a field holding only spaces counts
                // as empty and Save is ignored.
                String phoneStr = phoneEdit.getText().toString().trim();
                if (!StringUtils.isEmpty(phoneStr)) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", phoneStr);
                    setResult(Activity.RESULT_OK, intent);
                    closeWithAnimation();
                }
                break;
        }
    }

	/**
	 * Besides ending the analytics page view, this hides the soft keyboard so it does not stay
	 * open after the screen goes away.
	 */
	@Override
	protected void onPause() {
		super.onPause();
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
		// The first back-key press closes this screen the same way as the title back button. Only
		// repeats reach default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
