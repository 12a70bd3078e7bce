/*
 * Keeps a title, message, up to two buttons and the cancel rules in fields. On each show it builds
 * a new system AlertDialog from them. Resource ids are turned into text when they are set. The
 * last built dialog is kept so that cancel can close it and so View-style button listeners can be
 * given the real pressed button.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The older screens' alert: an optional title and message with up to two buttons, shown as a
 * system AlertDialog. A button's listener may be a DialogInterface or a View click listener; the
 * dialog closes after either runs.
 */
public class AlertDialogBuilder {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    /**
     * Hiding the title or message keeps its text. show skips it only while the flag is false.
     */
    private boolean titleVisible = true;
    private boolean messageVisible = true;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int titleRes) {
        title = context.getString(titleRes);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    public void setMessage(int messageRes) {
        message = context.getString(messageRes);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setMessageVisible(boolean visible) {
        messageVisible = visible;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        positiveText = context.getString(textRes);
        positiveListener = listener;
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        // The View listener is adapted to a dialog listener. A null listener stays null, which
        // gives a button that just closes the dialog.
        setPositiveButton(textRes, wrap(listener));
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        negativeText = context.getString(textRes);
        negativeListener = listener;
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        setNegativeButton(textRes, wrap(listener));
    }

    private DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which is the system button constant, such as BUTTON_POSITIVE, so getButton
                // returns the pressed Button. dialog is assigned in show before it is displayed.
                View button = dialog == null ? null : dialog.getButton(which);
                listener.onClick(button);
            }
        };
    }

    /**
     * Builds the dialog from what was set and shows it.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title or message is left out rather than shown empty, so a builder with no title
        // set gets no title area.
        if (titleVisible && title != null) {
            builder.setTitle(title);
        }
        if (messageVisible && message != null) {
            builder.setMessage(message);
        }
        builder.setCancelable(cancelable);
        // A button appears only when its text was set; a listener on its own adds nothing.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // Each show replaces the kept reference, so a later cancel reaches only the most recent
        // dialog.
        dialog = builder.create();
        // Applied to the built dialog, because AlertDialog.Builder has no setting for touches
        // outside.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Closes the shown dialog as cancelled.
     */
    public void cancel() {
        // Does nothing before the first show. Cancelling marks the close as a cancel, the same as
        // a Back press.
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
