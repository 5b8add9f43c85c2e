/*
 * Dialog for naming a new play list, with confirm and cancel buttons whose click listeners the
 * caller supplies. onCreate builds the layout and attaches whatever listeners are stored at that
 * moment, so setConfirmListener and setCancelListener take effect only if called before the dialog
 * is first shown. getListName and setNameError depend on the same onCreate, because nameEdit stays
 * null until it runs.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sellanor.ryan.mini_player.R;

public class NewPlayListDialog extends Dialog {
	private Button confirmButton;
	private Button cancelButton;
	private EditText nameEdit;

	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public NewPlayListDialog(Context context, boolean cancelable) {
		super(context, cancelable, (DialogInterface.OnCancelListener) null);
	}

	/**
	 * Returns null only when the edit text has no Editable; otherwise it returns the text, which
	 * may be empty.
	 */
	public String getListName() {
		return nameEdit.getText() == null ? null : nameEdit.getText().toString();
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setNameError(String error){
		nameEdit.setError(error);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_play_list);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		nameEdit = (EditText) findViewById(R.id.et_list_name);
		confirmButton.setOnClickListener(confirmListener);
		cancelButton.setOnClickListener(cancelListener);
		// Replaces the default window background with a transparent one so only the layout's own
		// drawing shows.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
}
