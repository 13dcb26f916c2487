/*
 * Shows the dialog_indicator layout in a DialogStyle dialog that neither a back press nor an
 * outside touch can close, so whoever shows it must also dismiss it.
 */
package kr.co.normelio.dreamtok_global.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import kr.co.normelio.dreamtok_global.R;

/**
 * progress bar custom dialog
 */
public class DialogIndicator extends Dialog {

	public DialogIndicator(Context context) {
		super(context, R.style.DialogStyle);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout rootView = (RelativeLayout)inflater.inflate(R.layout.dialog_indicator, null);
		super.setContentView(rootView);
	}
}
