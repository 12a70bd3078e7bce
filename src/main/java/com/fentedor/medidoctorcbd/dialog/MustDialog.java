/*
 * Two-button alert built on a plain AlertDialog with a custom layout. Each setter records its
 * option in a field and also forwards it to the inner Builder when one exists, so options can be
 * set before or after show(). show() creates a Builder whose constructor creates and shows the
 * AlertDialog, inflates dialog_must_show, wires the clicks and applies the saved fields. Unset
 * fields fall back to the Reminder title, an empty message and the confirm label. dismiss() relies
 * on show() having run, because mAlertDialog is only assigned there.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

public class MustDialog {

    private Context mContext;
    /**
     * Null until show(); the setters check it to decide whether to update the live views as well.
     */
    private Builder mBuilder;
    private AlertDialog mAlertDialog;
    /**
     * For every resource id field here, zero means not set.
     */
    private int mTitleResId;
    private CharSequence mTitleStr;
    private int mMessageResId;
    private CharSequence mMessageStr;
    private int mAffirmResId;
    private int mLeftId;
    /**
     * Both default to false, so unless set the dialog cannot be closed by the back key or by
     * touching outside.
     */
    private boolean mCancel;
    private boolean mCancelAble;
    /**
     * Left button and close icon are hidden unless enabled.
     */
    private boolean mIsShowLeftButton = false;
    private boolean mIsShowIvCancel = false;

    public MustDialog(Context mContext) {
        this.mContext = mContext;
    }


    public MustDialog setTitle(int resId) {
        this.mTitleResId = resId;
        if (mBuilder != null) {
            mBuilder.setTitle(resId);
        }
        return this;
    }

    public MustDialog setTitle(CharSequence title) {
        this.mTitleStr = title;
        if (mBuilder != null) {
            mBuilder.setTitle(title);
        }
        return this;
    }

    public MustDialog setMessage(int resId) {
        this.mMessageResId = resId;
        if (mBuilder != null) {
            mBuilder.setMessage(resId);
        }
        return this;
    }

    public MustDialog setMessage(CharSequence message) {
        this.mMessageStr = message;
        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }
        return this;
    }

    public MustDialog setCanceledOnTouchOutside(boolean cancel) {
        this.mCancel = cancel;
        if (mBuilder != null) {
            mBuilder.setCanceledOnTouchOutside(mCancel);
        }
        return this;
    }

    public MustDialog setCancelable(boolean cancel) {
        this.mCancelAble = cancel;
        if (mBuilder != null) {
            mBuilder.setCancelable(cancel);
        }
        return this;
    }

    /**
     * dialog 是否显示左边button
     *
     * @param isVisible
     * @return
     */
    public MustDialog setVisibleLeftButton(boolean isVisible) {
        this.mIsShowLeftButton = isVisible;
        if (mBuilder != null) {
            mBuilder.setVisibleLeftButton(isVisible);
        }
        return this;
    }

    /**
     * dialog 是否显示右叉叉
     *
     * @param isVisibleIvCancel
     * @return
     */
    public MustDialog setVisibleIvCancel(boolean isVisibleIvCancel) {
        this.mIsShowIvCancel = isVisibleIvCancel;
        if (mBuilder != null) {
            mBuilder.setVisibleIvCancel(isVisibleIvCancel);
        }
        return this;
    }

    /**
     * 点击左button事件
     *
     * @param leftStr
     * @param listener
     * @return
     */
    public MustDialog setLeftButton(int leftStr, DialogInterface.OnClickListener listener) {
        // The listener is stored in a field that the click handler reads at click time, so a
        // listener set after show() still takes effect.
        this.leftButtonListener = listener;
        this.mLeftId = leftStr;
        if (mBuilder != null) {
            mBuilder.setLeft(leftStr);
        }
        return this;
    }

    /**
     * 点击右button事件
     *
     * @param rightStr
     * @param listener
     * @return
     */
    public MustDialog setNegativeButton(int rightStr, DialogInterface.OnClickListener listener) {
        // This configures the right button: its label goes through setAffirm and its listener
        // replaces the default dismiss.
        this.negativeButtonClickListener = listener;
        this.mAffirmResId = rightStr;
        if (mBuilder != null) {
            mBuilder.setAffirm(rightStr);
        }
        return this;
    }


    public void show() {
        // Each call builds and shows a fresh AlertDialog and reapplies every saved option to it.
        mBuilder = new Builder();
    }

    public void dismiss() {
        // Requires a prior show(), since mAlertDialog is only assigned in the Builder.
        mAlertDialog.dismiss();
    }

    private class Builder {
        private Window mAlertDialogWindow;
        private TextView tvTitle;
        private ImageView ivCancel;
        private TextView tvMessage;
        private Button btnLeft;
        private Button btnRight;

        private Builder() {
            // The dialog is shown before its window gets content, so the standard alert layout
            // installed during show does not replace the custom view set below.
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.show();

            // 在dialog设置如下属性可实现键盘的自由切换
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            mAlertDialogWindow = mAlertDialog.getWindow();
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_must_show, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            mAlertDialogWindow.setContentView(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            btnLeft = (Button) view.findViewById(R.id.btnLeft);
            btnRight = (Button) view.findViewById(R.id.btnRight);


            // Neither button dismisses the dialog; the listener has to call dismiss() itself. With no
            // right listener set, the right button just dismisses.
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons pass BUTTON_POSITIVE as the which argument, so a listener
                    // shared by both cannot tell them apart by it.
                    leftButtonListener.onClick(mAlertDialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(mAlertDialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        MustDialog.this.dismiss();
                    }
                }
            });

            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon always dismisses, whatever listeners are set.
                    MustDialog.this.dismiss();
                }
            });

            // Later assignments win: a string title overrides a resource title, and the Reminder
            // fallback applies only when neither was set.
            if (mTitleResId != 0) {
                setTitle(mTitleResId);
            }

            if (mTitleStr != null) {
                setTitle(mTitleStr);
            }

            if (mTitleStr == null && mTitleResId == 0) {
                setTitle(R.string.Reminder);
            }

            if (mMessageResId != 0) {
                setMessage(mMessageResId);
            }

            if (mMessageStr != null) {
                setMessage(mMessageStr);
            }

            // With no message set, the text is set to an empty string rather than whatever the
            // layout contains.
            if (mMessageStr == null && mMessageResId == 0) {
                setMessage("");
            }

            if (mAffirmResId != 0) {
                setAffirm(mAffirmResId);
            }
            // The right button always gets a label, either the saved resource or the confirm
            // string.
            if (mAffirmResId == 0) {
                setAffirm(R.string.confirm);
            }

            // Without a saved id, the left button keeps the label from the layout.
            if(mLeftId !=0){
                setLeft(mLeftId);
            }

            // Visibility is applied even when false, so the layout's own default visibility never
            // shows through.
            setVisibleIvCancel(mIsShowIvCancel);
            setVisibleLeftButton(mIsShowLeftButton);

            // Taken from the saved fields, which are false unless the setters were called.
            mAlertDialog.setCanceledOnTouchOutside(mCancel);
            mAlertDialog.setCancelable(mCancelAble);
        }

        /**
         * Builder setters only change the live dialog; the outer setters keep the fields in step
         * so the next show() reuses them.
         */
        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        public void setCancelable(boolean cancelable) {
            mAlertDialog.setCancelable(cancelable);
        }

        public void setTitle(int resId) {
            tvTitle.setText(resId);
        }

        public void setTitle(CharSequence title) {
            tvTitle.setText(title);
        }

        public void setMessage(int resId) {
            tvMessage.setText(resId);
        }

        public void setMessage(CharSequence message) {
            tvMessage.setText(message);
        }

        public void setAffirm(int resId) {
            btnRight.setText(resId);
        }

        public void setAffirm(CharSequence affirmStr) {
            btnRight.setText(affirmStr);
        }

        public void setLeft(int resId) {
            btnLeft.setText(resId);
        }

        public void setLeft(CharSequence leftStr) {
            btnLeft.setText(leftStr);
        }

        public void setVisibleLeftButton(boolean isVisible) {
            if (isVisible) {
                btnLeft.setVisibility(android.view.View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes up no space in the
                // layout.
                btnLeft.setVisibility(android.view.View.GONE);
            }
        }

        public void setVisibleIvCancel(boolean isIvCancel) {
            if (isIvCancel) {
                ivCancel.setVisibility(android.view.View.VISIBLE);
            } else {
                ivCancel.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Read by the Builder's click handlers; a null right listener makes the right button a plain
     * dismiss.
     */
    private DialogInterface.OnClickListener leftButtonListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;

}
