/*
 * Shows one medical history entry, with its name, description and period, passed in from the list
 * screen. The page title is chosen from the entry's type. initView reads the Serializable entry
 * under "data" and the int under "type" from the intent extras, then sets the title and fills the
 * text views.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DiseaseHistory;

/**
 * 疾病，手术，过敏原，家族史的详情页面
 */
public class MedicalDetailsActivity extends BaseSwileBackActivity {
	private ImageButton backButton;
	private TextView titleView;

	private TextView nameView;
	private TextView descView;
	private TextView periodView;

	private Bundle args;
	private DiseaseHistory history;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_details);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		// Without extras, history stays null and type keeps its default of 0. The title then falls
		// back to the case-0 text and bindData leaves the fields empty.
		args = getIntent().getExtras();
		if (args != null) {
			history = (DiseaseHistory) args.getSerializable("data");
			type = args.getInt("type");
		}
		// Must run after initData, because it writes to titleView, which initData looks up.
		setTitleByType();

		nameView = (TextView) findViewById(R.id.name);
		descView = (TextView) findViewById(R.id.description);
		periodView = (TextView) findViewById(R.id.period);

		bindData();
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.page_title);
		backButton = (ImageButton) findViewById(R.id.nav_btn_left);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_left:
			closeWithAnimation();
			break;
		}
	}

	private void setTitleByType() {
		// Types 0 to 3 are the same values MedicalListActivity forwards. Any other value leaves
		// whatever title the layout set.
		switch (type) {
		case 0:
			titleView.setText(R.string.title_disease);
			break;
		case 1:
			titleView.setText(R.string.title_operation);
			break;
		case 2:
			titleView.setText(R.string.title_allergator);
			break;
		case 3:
			titleView.setText(R.string.title_family);
			break;
		default:
			break;
		}
	}

	private void bindData() {
		// Nothing is bound when no entry was passed in.
		if (history != null) {
			nameView.setText(history.getName());
			descView.setText(history.getDesc());
			periodView.setText(history.getStart() + "-" + history.getName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			closeWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

}
