/*
 * Loads, edits and completes the door-visit feedback of one order passed under "data", read-only
 * when the "completed" extra is true. On open it fetches the saved feedback and fills the text
 * fields and image grid. Each photo taken or picked is compressed, uploaded and inserted into the
 * grid, then an automatic save follows; each deletion is also followed by a save. The save text
 * sends a completed save. When that succeeds the finish-detail request is sent, and when that
 * succeeds the screen returns RESULT_OK and closes. All network replies arrive in onResponse and
 * are told apart by the request ids stored when each call is made.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.FeedBackData;
import com.fentedor.medidoctorcbd.bean.ImageData;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.adapter.CompletedImageAdapter;
import com.fentedor.medidoctorcbd.adapter.FeedbackImageAdapter;
import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.popup.AvatarPresenter;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.ImageCompressor;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.util.KeyboardUtil;
import com.fentedor.medidoctorcbd.util.LogUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.util.UriUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上门反馈
 */
public class DoorFeedbackActivity extends BaseSwileBackActivity implements RequestCallback {
	/**
	 * Id of the last completed save. Autosaves never overwrite it, so their replies do not start
	 * the finish step.
	 */
	private int submitRequestId;
	private int detailRequestId;
	/**
	 * Each upload replaces this id, and onResponse inserts an image only for the reply that
	 * matches the current value.
	 */
	private int uploadRequestId;
	private int finishRequestId;
	private TextView titleView;
	private ImageButton backButton;
	private Button finishButton;
	Bundle extras;
	private EditText contactEdit;
	private EditText phoneEdit;
	private EditText symptomEdit;
	private EditText extInfoEdit;
	private EditText diagnoseEdit;
	private String symptom;
	private String extInfo;
	private String diagnose;
	private String imgs;
	private CameraHelper cameraHelper;
	AvatarPresenter photoPicker;
	private String imagePath;
	private GridView imageGrid;
	private TextView hintView;
	FeedbackImageAdapter imageAdapter;
	private CompletedImageAdapter completedImageAdapter;
	ImageData image;
	/**
	 * True for an already completed order: the grid uses completedImages, clicks add nothing, and
	 * the fields are locked once the feedback arrives.
	 */
	boolean isCompleted;
	/**
	 * Editable grid data: uploaded images (type 2) first and the add-image item (type 1) last. The
	 * click handler, the insert index and the imgs separator all rely on this order.
	 */
	List<ImageData> images = new ArrayList<ImageData>();
	List<ImageData> completedImages = new ArrayList<ImageData>();
	List<String> pendingPaths = new ArrayList<String>();
	private OrderBean order;
	private FeedBackData feedback = new FeedBackData();
	private ScrollView scrollView;
	private TextView saveText;
	private boolean submitCompleted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_door_feedback);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		extras = getIntent().getExtras();
		if (null != extras) {
			order = (OrderBean) extras.getSerializable("data");
			// The order must be present, because requestFeedback and submitFeedback both read its
			// abstractId.
			isCompleted = extras.getBoolean("completed", false);
		}
		image = new ImageData();
		// 1: 添加图片按钮
		image.setType(1);
		// Added before any feedback loads, so later inserts at size - 1 land in front of it.
		images.add(image);
		photoPicker = new AvatarPresenter(this, this);
		cameraHelper = new CameraHelper(this);
		contactEdit = (EditText) findViewById(R.id.edit_contact);
		hintView = (TextView) findViewById(R.id.txt_hint);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		symptomEdit = (EditText) findViewById(R.id.edit_symptom);
		extInfoEdit = (EditText) findViewById(R.id.edit_extinfo);
		diagnoseEdit = (EditText) findViewById(R.id.edit_diagnose);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		setupTouchListener();
		imageGrid = (GridView) findViewById(R.id.image_grid);
		imageAdapter = new FeedbackImageAdapter(this);
		completedImageAdapter = new CompletedImageAdapter(this);
		saveText = (TextView) findViewById(R.id.txt_save);
		saveText.setOnClickListener(this);
		// Only one of the two adapters is attached to the grid, chosen by isCompleted.
		if (isCompleted) {
			completedImageAdapter.setData(completedImages);
			imageGrid.setAdapter(completedImageAdapter);
		} else {
			imageAdapter.setData(images);
			imageGrid.setAdapter(imageAdapter);
		}
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isCompleted) {
					// Only the last cell, the add-image item, opens the photo picker.
					if (position == (images.size() - 1)) {
						photoPicker.showDialog();
					}
				}
			}
		});
		imageAdapter.setOnImageActionListener(new FeedbackImageAdapter.OnImageActionListener() {

			@Override
			public void onDeleteImage(int position) {
				// The removal is followed at once by a non-completed save that sends the remaining
				// images.
				images.remove(position);
				imageAdapter.notifyDataSetChanged();
				submitFeedback(false);
			}
		});
		// The fields stay empty and the grid holds only the add item until this detail reply
		// arrives.
		requestFeedback();
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.door_feeback);
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.btn_title_right);
		finishButton.setVisibility(View.GONE);
	}

	private void setupTouchListener() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 只在软键盘弹起的情况下隐藏软键盘
				if (KeyboardUtil.isShow(DoorFeedbackActivity.this)) {
					// 页面滑动时隐藏键盘
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						KeyboardUtil.hideKeyboard(DoorFeedbackActivity.this, contactEdit);
						KeyboardUtil.hideKeyboard(DoorFeedbackActivity.this, phoneEdit);
						KeyboardUtil.hideKeyboard(DoorFeedbackActivity.this, symptomEdit);
						KeyboardUtil.hideKeyboard(DoorFeedbackActivity.this, extInfoEdit);
						KeyboardUtil.hideKeyboard(DoorFeedbackActivity.this, diagnoseEdit);
						// Consumes the move only while the keyboard is up, so that gesture hides
						// it instead of scrolling. Every other event returns false and scrolls as
						// usual.
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			closeWithAnimation();
			break;
		case R.id.txt_save:
			submitFeedback(true);
			break;
		// 相机
		case R.id.btn_take_photo:
			// The picker dialog is dismissed before the camera or gallery opens. Their results
			// come back in onActivityResult as 1006 and 1005.
			photoPicker.dismissDialog();
			cameraHelper.openCamera(this);
			break;
		// 相册
		case R.id.btn_album:
			photoPicker.dismissDialog();
			cameraHelper.openGallery(this);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相册
			case 1005:
				if (data != null) {
					Uri uri = data.getData();
					// A Uri with an authority is resolved to a file path through UriUtil; a Uri
					// without one already holds the path.
					if (!StringUtils.isEmpty(uri.getAuthority())) {
						imagePath = UriUtil.getPath(this, uri);
					} else {
						imagePath = uri.getPath();
					}
					// The path returned by compress is the one that gets uploaded.
					imagePath = ImageCompressor.compress(imagePath, this);
					uploadImage(imagePath);
				}
				break;
			// 相机
			case 1006:
				// The camera writes to a fixed file in the image folder, so this branch ignores
				// data and reads that file.
				imagePath = new File(AppPaths.imageDir, CameraHelper.photoFileName).getAbsolutePath();
				imagePath = ImageCompressor.compress(imagePath, this);
				uploadImage(imagePath);
				break;
			}
		}
		// Called for every request code, whether it was handled above or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void requestFeedback() {
		StringBuilder url = new StringBuilder();
		url.append("https://api.clinic.example").append("/doctor/feedback/get/");
		RequestParams params = new RequestParams();
		// The detail reply is parsed into feedback and shown by showFeedback.
		params.put("abstractId", order.getAbstractId());
		detailRequestId = HttpManager.getInstance().getRequest(this, url.toString(), params, true, this);
	}

	private void submitFeedback(boolean submitCompleted) {
		// The flag is kept in a field because onResponse needs it. Only a completed save sets this
		// flag and submitRequestId, so an upload or delete in between leaves both as they are.
		this.submitCompleted |= submitCompleted;
		StringBuilder url = new StringBuilder();
		url.append("https://api.clinic.example").append("/doctor/feedback/save/");
		symptom = symptomEdit.getText().toString().trim();
		extInfo = extInfoEdit.getText().toString().trim();
		diagnose = diagnoseEdit.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("abstractId", order.getAbstractId());
		params.put("symptom", symptom);
		params.put("extinfo", extInfo);
		params.put("diagnose", diagnose);
		params.put("contact", contactEdit.getText().toString());
		params.put("phone", phoneEdit.getText().toString());
		// Rebuilt from scratch on each save, so the list sent matches the grid at that moment.
		imgs = "";
		for (int i = 0; i < images.size(); i++) {
			image = new ImageData();
			image = images.get(i);
			// 2: 已上传的图片
			if (image.getType() == 2) {
				imgs += image.getPath();
				// The separator is skipped at index size - 2, the last image before the add item.
				// With [A, B, add] the size is 3, so A gets a separator and B does not, giving
				// "A;B".
				if (i < images.size() - 2) {
					imgs += ";";
				}
			}
		}
		LogUtil.d("TAG", "上门反馈提交图片" + imgs);
		params.put("imgs", imgs);
		// The parameter, not the sticky field, decides the completed value sent and whether this
		// save's id is kept; autosaves send false.
		params.put("completed", Boolean.valueOf(submitCompleted));
		int requestId = HttpManager.getInstance().postRequest(this, url.toString(), params, submitCompleted, this);
		if (submitCompleted) {
			submitRequestId = requestId;
		}
	}

	private void uploadImage(String filePath) {
		StringBuilder url = new StringBuilder();
		url.append("https://api.clinic.example").append("/upload/img/");
		RequestParams params = new RequestParams();
		// The reply carries the image URL that onResponse parses.
		params.put("suffix", "jpg");
		params.put("type", "上门反馈");
		File file = new File(filePath);
		uploadRequestId = HttpManager.getInstance().uploadFile(this, file, params, url.toString(), false, this);
	}

	/**
	 * Sent only from onResponse after a completed save succeeds.
	 */
	private void requestFinishDetail() {
		RequestParams params = new RequestParams();
		StringBuilder url = new StringBuilder();
		url.append("https://api.clinic.example").append("/doctor/finishDetail/");
		params.put("abstractId", order.getAbstractId());
		finishRequestId = HttpManager.getInstance().postRequest(this, url.toString(), params, true, this);
	}

	@Override
	public void onResponse(boolean ok, String result, int requestId) {
		if (ok) {
			// The checks are independent ifs, each comparing against the id stored when its
			// request was sent.
			if (requestId == submitRequestId) {
				if (submitCompleted)
					requestFinishDetail();
			}
			if (requestId == finishRequestId) {
				ToastUtil.show(R.string.order_completed);
				setResult(RESULT_OK);
				closeWithAnimation();
			}
			if (uploadRequestId == requestId) {
				String imgUrl = JsonParser.parseImageUrl(result);
				image = new ImageData();
				image.setPath(imgUrl);
				image.setUrl(imgUrl);
				image.setType(2);
				if (images.size() > 0) {
					// Inserting at size - 1 keeps the add item last. With [A, add], the new image
					// goes to index 1, giving [A, new, add].
					images.add(images.size() - 1, image);
					imageAdapter.notifyDataSetChanged();
				}
				// Each upload is followed by an autosave so the saved image list includes the new
				// image.
				submitFeedback(false);
			}
			if (requestId == detailRequestId) {
				feedback = JsonParser.parseFeedback(result, feedback);
				showFeedback();
			}
		} else {
			// A failed reply to any request only shows the server's message; nothing is retried.
			ToastUtil.show(JsonParser.parseMessage(result));
		}
	}

	private void showFeedback() {
		// Completed orders get locked fields and hidden save, finish and hint views; open orders
		// show those views.
		if (isCompleted) {
			phoneEdit.setFocusable(false);
			contactEdit.setFocusable(false);
			symptomEdit.setFocusable(false);
			extInfoEdit.setFocusable(false);
			diagnoseEdit.setFocusable(false);
			saveText.setVisibility(View.GONE);
			finishButton.setVisibility(View.INVISIBLE);
			hintView.setVisibility(View.INVISIBLE);
		} else {
			saveText.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
		}
		// Each field is filled only when the server value is non-empty, and the cursor moves to
		// its end.
		if (!StringUtils.isEmpty(feedback.getName())) {
			contactEdit.setText(feedback.getName());
			contactEdit.setSelection(feedback.getName().length());
		}
		if (!StringUtils.isEmpty(feedback.getPhone())) {
			phoneEdit.setText(feedback.getPhone());
			phoneEdit.setSelection(feedback.getPhone().length());
		}
		if (!StringUtils.isEmpty(feedback.getSymptom())) {
			symptomEdit.setText(feedback.getSymptom());
			symptomEdit.setSelection(feedback.getSymptom().length());
		}
		if (!StringUtils.isEmpty(feedback.getExtInfo())) {
			extInfoEdit.setText(feedback.getExtInfo());
			extInfoEdit.setSelection(feedback.getExtInfo().length());
		}
		if (!StringUtils.isEmpty(feedback.getDiagnose())) {
			diagnoseEdit.setText(feedback.getDiagnose());
			diagnoseEdit.setSelection(feedback.getDiagnose().length());
		}
		if (feedback.getImgs() != null && feedback.getImgs().length > 0) {
			for (int i = 0; i < feedback.getImgs().length; i++) {
				image = new ImageData();
				image.setPath(feedback.getImgs()[i]);
				image.setUrl(feedback.getImgs()[i]);
				image.setType(2);
				// Server images are type 2 in both modes. In edit mode they go in front of the add
				// item; in read-only mode they go into completedImages.
				if (isCompleted) {
					completedImages.add(image);
				} else {
					if (images.size() > 0) {
						images.add(images.size() - 1, image);
					}
				}
			}
		}
		// Only the adapter attached to the grid is refreshed.
		if (isCompleted) {
			completedImageAdapter.notifyDataSetChanged();
		} else {
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		// Hiding the keyboard here keeps it from staying up after the screen leaves.
		KeyboardUtil.hideKeyboard(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the screen closes through closeWithAnimation instead of the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
