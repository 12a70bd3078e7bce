/*
 * Edits one of four profile texts. The "type" extra (1 to 4) picks the title and hint, and the
 * "description" extra pre-fills the text. A counter shows the current length over 200 and is
 * updated through the getLength callback from ContainsEmojiEditText. Finish returns the text and
 * the type with RESULT_OK.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.widget.view.ContainsEmojiEditText;

@Router("describeYourself")
public class DescribeActivity extends BaseSwileBackActivity implements ContainsEmojiEditText.TextInputCallBack {
	/**
	 * Type n selects index n-1 of the title and hint arrays; for example, TYPE_3 gives
	 * R.string.award.
	 */
	public static final int TYPE_1=1;
	public static final int TYPE_2=2;
	public static final int TYPE_3=3;
	public static final int TYPE_4=4;
	private ContainsEmojiEditText etDescribe;
	private TextView tvNumbers;
	/**
	 * Used only as the denominator of the length counter.
	 */
	private final int MAX=200;
	private Bundle bundle;
	private String describe;
	private int type;

	private int[] title = {R.string.description,R.string.professional,R.string.award,R.string.articlePublished};
	private int[] hint = {R.string.hint_description,R.string.hint_professional,R.string.hint_award,R.string.hint_articlePublished};

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.describe_activity;
	}

	@Override
	protected void initTitle() {
		titleBar.setNavTitle(R.string.description);
		titleBar.setNavRightText(R.string.finish, R.id.submit, this);
	}

	@Override
	protected void initView() {
		etDescribe=(ContainsEmojiEditText)findViewById(R.id.etDescribe);
		etDescribe.setTextInputCallBack(this);
		tvNumbers=(TextView)findViewById(R.id.tvNumbers);
	}

	@Override
	protected void initData() {
		bundle=getIntent().getExtras();
		if (bundle!=null){
			describe=bundle.getString("description");
			// getInt returns 0 when "type" is absent. That matches no case in updateTitle, so the
			// title set in initTitle stays.
			type=bundle.getInt("type");
		}
		// Must run after the extras are read, because it uses describe for the pre-filled text and
		// the counter.
		updateTitle(type);
	}

	@Override
	protected View getTargetView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.submit:
				Intent intent=new Intent();
				// A new bundle replaces the incoming one. The type is echoed back so the caller
				// can tell which text was edited.
				bundle=new Bundle();
				bundle.putString("description",etDescribe.getText().toString());
				bundle.putInt("type",type);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK,intent);
				finish();
				break;
		}
	}

	private void updateTitle(int type) {
		switch (type){
			case TYPE_1:
				titleBar.setNavTitle(title[0]);
				etDescribe.setHint(hint[0]);
				break;
			case TYPE_2:
				titleBar.setNavTitle(title[1]);
				etDescribe.setHint(hint[1]);
				break;
			case TYPE_3:
				titleBar.setNavTitle(title[2]);
				etDescribe.setHint(hint[2]);
				break;
			case TYPE_4:
				titleBar.setNavTitle(title[3]);
				etDescribe.setHint(hint[3]);
				break;
		}
		// A text of "Hello" is shown with the cursor at its end and the counter reading "5/200"; a
		// blank or missing text shows "0/200".
		if (!StringUtil.isBlank(describe)){
			etDescribe.setText(describe);
			etDescribe.setSelection(describe.length());
			tvNumbers.setText(describe.length() + "/" + MAX);
		}else {
			tvNumbers.setText("0/" + MAX);
		}
	}

	@Override
	public void getLength(int length) {
		tvNumbers.setText(length + "/" + MAX);
	}
}
