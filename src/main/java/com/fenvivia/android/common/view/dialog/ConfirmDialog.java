/*
 * Dialog built entirely in its constructor from dialog_confirm_layout. The title bar is dropped
 * before the content view is set. The message view and both buttons are looked up once and kept in
 * final fields for the setters to fill.
 */
package com.fenvivia.android.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvivia.android.R;

/**
 * 确认对话框: a message with a cancel and a confirm button, without a title bar.
 */
public class ConfirmDialog extends Dialog {

	private final TextView messageView;
	private final Button cancelButton;
	private final Button confirmButton;

	public ConfirmDialog(Activity activity) {
		super(activity);
		// requestWindowFeature must come before setContentView; calling it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm_layout);
		this.messageView = (TextView) findViewById(R.id.dialog_confirm_layout_message_tv);
		this.cancelButton = (Button) findViewById(R.id.dialog_confirm_layout_cancel_btn);
		this.confirmButton = (Button) findViewById(R.id.dialog_confirm_layout_confirm_btn);
	}

	public final void setMessage(String message) {
		this.messageView.setText(message);
	}

	public final void setCancelButtonListener(View.OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

	/**
	 * @param textId the confirm button's text
	 */
	public final void setConfirmButton(int textId, View.OnClickListener listener) {
		// textId is a string resource id passed to setText(int). A listener set here replaces any
		// earlier one and does not close the dialog unless it calls dismiss itself.
		this.confirmButton.setText(textId);
		this.confirmButton.setOnClickListener(listener);
	}
}
