/*
 * Cancelable loading dialog whose text defaults to the loading string. Its frame animation, taken
 * from the load view's background, starts on show and stops on dismiss.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

public class LoadViewDialog extends Dialog {
	private TextView mTextView;
	private View mImageView;
	private AnimationDrawable animationDrawable ;
	public LoadViewDialog(Context context) {
		super(context, R.style.Theme_Light_CustomDialog_Blue);
		setCancelable(true);
		setContentView(R.layout.loading_dialog);
		mTextView = (TextView) findViewById(R.id.textview);
		mTextView.setText(R.string.loading);
		mImageView = findViewById(R.id.load_view);
		// The load view's background must be an AnimationDrawable, otherwise this cast throws
		// ClassCastException.
		animationDrawable = (AnimationDrawable) mImageView.getBackground();
	}

	/**
	 * Runs the base constructor for the full setup, then replaces the default text.
	 */
	public LoadViewDialog(Context context, int resid) {
		this(context);
		mTextView.setText(resid);
	}

	public LoadViewDialog(Context context, CharSequence text) {
		this(context);
		mTextView.setText(text);
	}

	public final void setLoadingText(CharSequence text) {
		mTextView.setText(text);
	}

	public final void setLoadingText(int resid) {
		mTextView.setText(resid);
	}

	/**
	 * Final, so subclasses cannot skip stopping the animation when the dialog closes.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
		animationDrawable.stop();
	}

	/**
	 * The animation is started after the dialog is on screen and stopped again in dismiss.
	 */
	@Override
	public final void show() {
		super.show();
		animationDrawable.start();
	}

}
