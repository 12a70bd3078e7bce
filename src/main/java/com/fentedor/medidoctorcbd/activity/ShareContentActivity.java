/*
 * Lets the user edit and post a Sina Weibo share built from a ShareModel passed in the launching
 * intent. initView prefills the editor from the model, shows how many of 140 characters remain and
 * attaches a counter. The publish button shows progress and sends the editor text plus the model's
 * image URL through ShareSDK. The platform listener callbacks turn the result into a message code,
 * and handleMessage shows the matching toast, hides the progress and finishes the activity, so
 * every outcome ends this screen.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.ShareModel;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareContentActivity extends BaseSwileBackActivity implements Handler.Callback, View.OnClickListener,PlatformActionListener {

    private TextView titleView;
    private ImageButton backButton;
    private Button shareButton;
    private Intent intent;
    EditText contentEdit;
    TextView wordCountView;
    private ShareModel shareModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_content);
        // Initialised here, before any share can be started from the publish button.
        ShareSDK.initSDK(this);
        initView();
    }

    @Override
    protected void initView() {
        // initData runs first so the title bar views are bound before the editor is filled.
        initData();
        contentEdit = (EditText) findViewById(R.id.share_weibo_edit);
        wordCountView = (TextView) findViewById(R.id.share_weibo_count);
        intent = getIntent();
        // The model is read under the key "ShareModel"; the prefill and counter below run only
        // when it is present.
        shareModel = (ShareModel) intent.getExtras().getSerializable("ShareModel");
        if (shareModel != null){
            // The prefill is the Weibo text, then the link, then a fixed account mention, joined
            // with no separator before the link.
            contentEdit.setText(shareModel.getSina_text()+shareModel.getUrl()+" @示例账号");
            // The cursor goes to the end of the trimmed text; this is skipped when the prefill is
            // blank.
            if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())){
                contentEdit.setSelection(contentEdit.getText().toString().trim().length());
            }
            // The remaining count is 140 minus the untrimmed length, e.g. a 120-character prefill
            // shows 20; a longer text gives a negative number.
            wordCountView.setText(140-contentEdit.getText().toString().length() + "");
        }
        addWordCountWatcher();
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(R.string.share_weibo);

        backButton = (ImageButton) findViewById(R.id.navigation_back);
        backButton.setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.navigation_dropdown);
        shareButton.setText(R.string.release);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                closeWithAnimation();
                break;
            case R.id.navigation_dropdown:
                showProgress(R.string.sharing_in_progress);
                shareToSinaWeibo();
                break;
            default:
                break;
        }
    }

    private void addWordCountWatcher() {
        // Registered after the initial count is written, so setting the prefill does not pass
        // through this watcher.
        contentEdit.addTextChangedListener(new CharCountWatcher(this));
    }

    /**
     * 分享到新浪微博
     */
    private void shareToSinaWeibo() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(4);
        // The posted text is whatever is in the editor at tap time, including the user's edits.
        sp.setText(contentEdit.getText().toString());
        sp.setImageUrl(shareModel.getImageUrl());

        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        plat.setPlatformActionListener(this);

        plat.share(sp);
    }
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Listener results reach handleMessage through UIHandler as codes: 1 success, 2 cancel, 3
        // error.
        UIHandler.sendEmptyMessage(1, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        UIHandler.sendEmptyMessage(3, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        UIHandler.sendEmptyMessage(2, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // 分享成功
                ToastUtil.showMessage(R.string.share_success);
                break;
            case 2:
                // 取消分享
                ToastUtil.showMessage(R.string.share_canceled);
                break;
            case 3:
                ToastUtil.showMessage(R.string.share_failed_sina);
                break;
            default:
                break;
        }
        // Runs for any code, including unknown ones, so the progress shown in onClick is dismissed
        // and the screen closes.
        hideProgress();
        ShareContentActivity.this.finish();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("ShareContentActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
        // Closes the input method whenever the activity pauses.
        AppUtil.closeInputMethod(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("ShareContentActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            // Back goes through the same animated close as the title bar button and returns false
            // here; other keys get default handling.
            case KeyEvent.KEYCODE_BACK:
                closeWithAnimation();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }
}
