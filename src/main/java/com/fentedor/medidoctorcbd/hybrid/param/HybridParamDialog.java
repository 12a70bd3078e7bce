package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "showDialog" action: title, HTML message, whether the dialog can be
 * cancelled, and the left/right buttons, each with its text and the JS callback it fires.
 */
public class HybridParamDialog extends HybridParamCallBack {

    private String title;
    private String message;
    private boolean cancel;
    private DialogButton left;
    private DialogButton right;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public DialogButton getLeft() {
        return left;
    }

    public void setLeft(DialogButton left) {
        this.left = left;
    }

    public DialogButton getRight() {
        return right;
    }

    public void setRight(DialogButton right) {
        this.right = right;
    }

    /**
     * One dialog button: its text and the name of the JS function called when it is tapped.
     */
    public static class DialogButton {
        private String buttonText;
        private String callback;

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }
}
