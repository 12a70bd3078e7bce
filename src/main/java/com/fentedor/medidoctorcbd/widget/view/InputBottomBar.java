/*
 * Chat input bar that switches between a text box, a hold-to-record voice button and a menu panel
 * that takes the soft keyboard's place, and turns what the user does into bus events or listener
 * calls. initView inflates the layout and wires the click, text and keyboard/panel handlers. The
 * owner must then call initMenuAction before any menu item is tapped, because onItemClick reads
 * the adapter it creates. Sent text, finished recordings and picture/camera picks are posted on
 * RxBus with this view's tag attached. Call, card and shelf items go to onChatActionListener, the
 * referral item opens a router path, and keyboard or panel changes are reported through
 * OnKeyboardListener.
 */
package com.fentedor.medidoctorcbd.widget.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hybridsdk.utils.HybridUtil;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.kpswitch.util.KPSwitchConflictUtil;
import com.fentedor.maxim.kpswitch.util.KeyboardUtil;
import com.fentedor.maxim.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ChatGridMenuAdapter;
import com.fentedor.medidoctorcbd.bean.chat.ChatAction;
import com.fentedor.medidoctorcbd.bean.event.InputBottomBarAttachEvent;
import com.fentedor.medidoctorcbd.bean.event.InputBottomBarEvent;
import com.fentedor.medidoctorcbd.bean.event.InputBottomBarTextEvent;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 聊天输入框combar
 */
public class InputBottomBar extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Milliseconds after a text send before btnSend is set enabled again; 1000 means one second.
     */
    private final int MIN_INTERVAL_SEND_MESSAGE = 1000;

    /**
     * Only changed by hideMoreLayout, which hides it.
     */
    private View bottomLayout;
    private AppCompatImageView ivPlus;
    private EditText edtContentSend;
    private TextView btnSend;

    private AppCompatImageView ivVoiceTextSwitch;
    private AppCompatImageView ivInputKeyboard;
    private RecordButton btnSendVoice;
    private CustomGridView mGridView;


    private KPSwitchPanelLinearLayout panelRoot;

    /**
     * Microphone permission, asked before voice mode is shown and, in applyPermissions, before any
     * call action.
     */
    private final String[] mVoicePermission = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Camera permission, asked in applyPermissions only after the microphone has been granted.
     */
    private static String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    private ChatGridMenuAdapter mMenuAdapter;
    private OnKeyboardListener onKeyboardListener;

    private onChatActionListener mActionListener;
    /**
     * Kept so the referral item (type 7) can open it; when it is empty, getMenuAction adds no such
     * item and a tap on type 7 does nothing.
     */
    private String referralRouter;

    public InputBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public InputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // Passing this as the root attaches the layout directly into this LinearLayout, so lookups
        // on chatView find the same children as lookups on this view.
        View chatView = inflate(context, R.layout.layout_chat_input_bottom_bar, this);
        ivPlus = (AppCompatImageView) chatView.findViewById(R.id.ivPlus);
        edtContentSend = (EditText) chatView.findViewById(R.id.edtContentSend);
        btnSend = (TextView) chatView.findViewById(R.id.btnSend);
        ivVoiceTextSwitch = (AppCompatImageView) chatView.findViewById(R.id.ivVoiceTextSwitch);
        ivInputKeyboard = (AppCompatImageView) chatView.findViewById(R.id.ivInputKeyboard);
        bottomLayout = chatView.findViewById(R.id.bottomLayout);
        btnSendVoice = (RecordButton) chatView.findViewById(R.id.btnSendVoice);

        // 菜单布局
        panelRoot = (KPSwitchPanelLinearLayout) chatView.findViewById(R.id.panelRoot);
        // The grid sits inside panelRoot, so menu items are visible only while the panel is open;
        // taps go to onItemClick.
        mGridView = (CustomGridView) panelRoot.findViewById(R.id.gvMenuList);
        mGridView.setOnItemClickListener(this);


        ivVoiceTextSwitch.setOnClickListener(this);
        ivInputKeyboard.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        setEditTextChangeListener();
        // initKPSwitch casts getContext() to Activity, so this view has to be created with an
        // Activity context or construction fails.
        initKPSwitch();
        initRecordBtn();
    }


    public void setActionListener(onChatActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Builds the menu from the two flags and the router string. For example isPatinent false,
     * isTeam true and an empty router give picture, camera, audio/video (6) and business card (5).
     */
    public void initMenuAction(Context ctx, boolean isPatinent, boolean isTeam, String referralRouter) {
        this.referralRouter = referralRouter;
        mMenuAdapter = new ChatGridMenuAdapter(ctx, getMenuAction(isPatinent, isTeam, referralRouter));
        mGridView.setAdapter(mMenuAdapter);
    }

    private void setEditTextChangeListener() {
        edtContentSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // True only when the trimmed text is non-empty, so "  " keeps the plus button
                // visible and the send button hidden.
                boolean isSend = s.length() > 0 && !"".equals(s.toString().trim());
                ivPlus.setVisibility(!isSend ? View.VISIBLE : View.GONE);
                btnSend.setVisibility(!isSend ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tells the keyboard listener whenever the box holds 2, 3 or 4 lines, so the owner
                // can react as the box grows; one line or five and more lines fire nothing.
                int lineCount = edtContentSend.getLineCount();
                if (lineCount == 2 || lineCount == 3 || lineCount == 4) {
                    setKeyboardMethod();
                }
            }
        });
    }

    private void initKPSwitch() {
        // Every keyboard show or hide is forwarded to the owner through setKeyboardMethod.
        KeyboardUtil.attach((Activity) getContext(), panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                setKeyboardMethod();
                MaxLog.d(String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
            }
        });

        // ivPlus toggles between panelRoot and the keyboard for edtContentSend. Opening the panel
        // clears focus and puts back text mode without keyboard calls; closing it leaves voice
        // mode, which reopens the keyboard, then focuses the text box.
        KPSwitchConflictUtil.attach(panelRoot, ivPlus, edtContentSend,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean switchToPanel) {
                        if (switchToPanel) {
                            edtContentSend.clearFocus();
                            hintShowButton();
                        } else {
                            showAudioLayout(false);
                            edtContentSend.requestFocus();
                        }
                        setKeyboardMethod();
                    }
                });
    }

    private void initRecordBtn() {
        // Finished recordings go straight to sendBtnAudio.
        btnSendVoice.setRecordEventListener(new RecordButton.RecordEventListener() {
            @Override
            public void onFinishedRecord(final String audioPath, final int secs) {
                sendBtnAudio(audioPath, secs);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                sendEdtContent();
                break;
            case R.id.ivVoiceTextSwitch:
                // Voice mode is shown only from onGranted; no denial branch is given here, so the
                // bar stays in text mode.
                PermissionsManager.getInstance().applyPermission(getContext(), mVoicePermission, new PermissionsResult() {
                    @Override
                    public void onGranted() {
                        showAudioLayout(true);
                    }
                });
                break;
            case R.id.ivInputKeyboard:
                showAudioLayout(false);
                break;
        }
    }

    /**
     * true swaps the text box for the record button, shows the keyboard icon and hides both panel
     * and keyboard; false does the reverse and opens the keyboard on edtContentSend.
     */
    private void showAudioLayout(boolean isShowButtonOrLayout) {
        edtContentSend.setVisibility((isShowButtonOrLayout) ? View.GONE : View.VISIBLE);
        btnSendVoice.setVisibility((isShowButtonOrLayout) ? View.VISIBLE : View.GONE);
        ivInputKeyboard.setVisibility((isShowButtonOrLayout) ? View.VISIBLE : View.GONE);
        ivVoiceTextSwitch.setVisibility((isShowButtonOrLayout) ? View.GONE : View.VISIBLE);
        if (isShowButtonOrLayout) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
        } else {
            KPSwitchConflictUtil.showKeyboard(panelRoot, edtContentSend);
        }

    }


    /**
     * Same visibility result as showAudioLayout(false) but with no keyboard call, so opening the
     * panel is not undone.
     */
    private void hintShowButton() {
        edtContentSend.setVisibility(View.VISIBLE);
        btnSendVoice.setVisibility(View.GONE);
        ivInputKeyboard.setVisibility(View.GONE);
        ivVoiceTextSwitch.setVisibility(View.VISIBLE);
    }


    /**
     * 发送输入框文字内容(文本消息)
     */
    private void sendEdtContent() {
        // Text is taken untrimmed; only a completely empty box is refused with a toast.
        String strMessage = edtContentSend.getText().toString();
        if (TextUtils.isEmpty(strMessage)) {
            ToastUtil.showMessage(R.string.message_is_null);
            return;
        }
        // Clearing the box also runs onTextChanged, which hides the send button and shows the plus
        // button again.
        edtContentSend.setText("");
        // Handler is built on the calling thread (the click thread here) and re-enables send after
        // MIN_INTERVAL_SEND_MESSAGE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnSend.setEnabled(true);
            }
        }, MIN_INTERVAL_SEND_MESSAGE);
        //发送内容
        RxBus.getDefault().post("1007", new InputBottomBarTextEvent(3, strMessage, getTag()));

    }

    // 发送语音
    private void sendBtnAudio(final String audioPath, final int secs) {
        // Recordings with a blank path or zero seconds are dropped; others are posted under "1011"
        // from a task run on OkHttpManager's delivery executor.
        if (!StringUtil.isBlank(audioPath) && secs > 0) {
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    InputBottomBarAttachEvent event = new InputBottomBarAttachEvent(4, audioPath, secs, getTag());
                    RxBus.getDefault().post("1011", event);
                }
            });
        }
    }

    public void setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {
        this.onKeyboardListener = onKeyboardListener;
    }

    /**
     * Null-safe, so keyboard and text changes before setOnKeyboardListener are ignored.
     */
    private void setKeyboardMethod() {
        if (onKeyboardListener != null) {
            onKeyboardListener.onKeyboard();
        }

    }

    public void hideMoreLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    public KPSwitchPanelLinearLayout getPanelRoot() {
        return panelRoot;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are looked up by grid position; their type ids are the ones assigned in
        // getMenuAction.
        final ChatAction action = mMenuAdapter.getItem(position);
        if (action != null) {
            // Types 1 and 2 post an InputBottomBarEvent under "1008" with 0 or 1, type 2 only
            // after HybridUtil grants camera and file access. Types 3, 4 and 6 need a listener
            // plus both permissions from applyPermissions, 5 and 8 call the listener directly, and
            // 7 opens referralRouter when it is non-empty.
            switch (action.type) {
                case 1:
                    //图片
                    RxBus.getDefault().post("1008", new InputBottomBarEvent(0, getTag()));
                    break;
                case 2:
                    //拍照
                    HybridUtil.applyCameraAndFilePermissions(getContext(), new PermissionsResult() {
                        @Override
                        public void onGranted() {
                            RxBus.getDefault().post("1008", new InputBottomBarEvent(1, getTag()));
                        }
                    });
                    break;
                case 3:
                    //语音聊天
                    if (mActionListener != null) {
                        applyPermissions(new PermissionCallback() {
                            @Override
                            public void onSuccess() {
                                mActionListener.onAudioAction();
                            }
                        });
                    }
                    break;
                case 6:
                    //音/视频聊天
                    if (mActionListener != null) {
                        applyPermissions(new PermissionCallback() {
                            @Override
                            public void onSuccess() {
                                mActionListener.onTeamAudioVideo();
                            }
                        });
                    }
                    break;
                case 4:
                    //视频聊天
                    if (mActionListener != null) {
                        applyPermissions(new PermissionCallback() {
                            @Override
                            public void onSuccess() {
                                mActionListener.onVideoAction();
                            }
                        });
                    }
                    break;
                case 5:
                    //名片
                    if (mActionListener != null) {
                        mActionListener.onBusinessAction();
                    }
                    break;
                case 7:
                    //转诊
                    if (!StringUtil.isEmpty(referralRouter))
                        Routers.open(getContext(), referralRouter);
                    break;
                case 8:
                    // 货架
                    if (mActionListener != null) {
                        mActionListener.onShelvesAction();
                    }
                    break;
            }
        }
    }


    /**
     * Chains two requests: the microphone first, then, from a task run on OkHttpManager's delivery
     * executor, the camera. The callback runs only after both are granted.
     */
    private void applyPermissions(final PermissionCallback callback) {
        PermissionsManager.getInstance().applyPermission(getContext(), mVoicePermission, new PermissionsResult() {
            @Override
            public void onGranted() {
                OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        PermissionsManager.getInstance().applyPermission(getContext(), CAMERA_PERMISSION, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                callback.onSuccess();
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * 获取菜单数据
     */
    private List<ChatAction> getMenuAction(boolean isPatient, boolean isTeam, String referralRouter) {
        // Picture and camera are always first. Non-patients get 6 in a team, or 3 and 4 otherwise,
        // then 5; 7 follows when the router is non-empty, and 8 only for a patient outside a team.
        // For example isPatient true, isTeam false and an empty router give 1, 2, 8.
        List<ChatAction> data = new ArrayList<>();
        data.add(new ChatAction(1, "图片", R.drawable.ic_action_picture));
        data.add(new ChatAction(2, "拍照", R.drawable.ic_action_camera));
        if (!isPatient) {
            if (isTeam)
                data.add(new ChatAction(6, "音/视频聊天", R.drawable.ic_action_video));
            else {
                data.add(new ChatAction(3, "语音聊天", R.drawable.ic_action_audio));
                data.add(new ChatAction(4, "视频聊天", R.drawable.ic_action_video));
            }
            data.add(new ChatAction(5, "医生名片", R.drawable.ic_action_business));
        }
        if (!StringUtil.isEmpty(referralRouter))
            data.add(new ChatAction(7, "转诊", R.drawable.ic_chat_referral));
        if (isPatient && !isTeam)
            data.add(new ChatAction(8, "货架", R.drawable.ic_chat_shelves));
        return data;
    }

    /**
     * 聊天页面的菜单行为回调
     */
    public interface onChatActionListener {
        void onAudioAction();

        void onTeamAudioVideo();

        void onVideoAction();

        void onBusinessAction();

        void onShelvesAction();
    }

    /**
     * Fired on keyboard show/hide, on panel/keyboard switches and when the text box reaches 2 to 4
     * lines.
     */
    public interface OnKeyboardListener {
        void onKeyboard();
    }

    /**
     * Runs once microphone and camera are both granted.
     */
    public interface PermissionCallback {
        void onSuccess();
    }

}
