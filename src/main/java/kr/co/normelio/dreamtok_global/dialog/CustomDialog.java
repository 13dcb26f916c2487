/*
 * Builds a full-window translucent dialog over a dimmed screen that shows one text message and
 * either a single okay button or a left and right button pair. The five-argument constructor only
 * stores the type, text and listeners; the views are looked up and filled in onCreate, after the
 * layout is set. When the type is exactly "ONE" the single-button row is shown and wired from the
 * left listener, and any other type, null included, shows the two-button row. A button whose
 * listener is null is given one that just dismisses the dialog.
 */
package kr.co.normelio.dreamtok_global.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.normelio.dreamtok_global.R;

public class CustomDialog extends Dialog {
	private TextView mContentView, mLeftButton, mRightButton, mOkayButton;
	private View.OnClickListener mLeftClickListener, mRightClickListener;
	private String alertType;
	private String mContent;

	public CustomDialog(Context context, String type, String content,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		alertType = type;
		mContent = content;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
	}

    /**
     * Leaves type, content and both listeners null, so onCreate shows the two-button row with both
     * buttons only dismissing.
     */
    public CustomDialog(Context context) {
    	super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams carrying only the dim flag is applied, with 0.8 as how dark the
		// area behind the dialog becomes.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.custom_dialog);

		// Must follow setContentView so findViewById finds the inflated views, and must precede
		// setContent, which writes to mContentView.
		setLayout();

		setContent(mContent);

		LinearLayout oneButtonLayout = findViewById(R.id.one_button_layout);
		LinearLayout twoButtonLayout = findViewById(R.id.two_button_layout);

		// The literal is compared first, so a null type gives false instead of throwing.
		if ("ONE".equals(alertType)) {
		    oneButtonLayout.setVisibility(View.VISIBLE);
			twoButtonLayout.setVisibility(View.INVISIBLE);
			setClickListenerOne(mLeftClickListener);
		} else {
			// INVISIBLE hides the unused row but keeps its space in the layout.
			oneButtonLayout.setVisibility(View.INVISIBLE);
			twoButtonLayout.setVisibility(View.VISIBLE);
			setClickListenerTwo(mLeftClickListener, mRightClickListener);
		}
	}

	private void setContent(String content) {
	    mContentView.setText(content);
	}

	private void setClickListenerOne(View.OnClickListener left) {
		if(left == null) {
			mOkayButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
		    mOkayButton.setOnClickListener(left);
		    dismiss();
		}
	}
	
	private void setClickListenerTwo(View.OnClickListener left, View.OnClickListener right) {
		if(left == null) {
			mLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
		    mLeftButton.setOnClickListener(left);
		    dismiss();
		}
		
		if(right == null) {
			mRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
		    mRightButton.setOnClickListener(right);
		    dismiss();
		}
	}
	
	private void setLayout() {
		mContentView = this.findViewById(R.id.dialog_content);
		mOkayButton = this.findViewById(R.id.btn_okay);
		mLeftButton = this.findViewById(R.id.btn_left);
		mRightButton = this.findViewById(R.id.btn_right);
	}

}
