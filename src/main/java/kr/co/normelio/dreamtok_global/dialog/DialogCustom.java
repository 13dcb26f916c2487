/*
 * Displays one message in a full-window translucent dialog over a dimmed screen, with either a
 * single okay button or a left and right pair. Construction only records the type, message and
 * listeners; onCreate inflates dialog_custom, looks up the views and then applies them. A type of
 * exactly "ONE" selects the single-button row and wires it from the left listener; every other
 * type, null included, selects the two-button row. Any button whose listener is null gets one that
 * just dismisses the dialog.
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

public class DialogCustom extends Dialog {
	private TextView mContentView, mLeftButton, mRightButton, mOkayButton;
	private View.OnClickListener mLeftClickListener, mRightClickListener;
	private String alertType;
	private String mContent;

	public DialogCustom(Context context, String type, String content,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		alertType = type;
		mContent = content;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
	}

    /**
     * With this constructor every stored field stays null, giving the two-button row with both
     * buttons set to dismiss.
     */
    public DialogCustom(Context context) {
    	super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// Dims what lies behind the dialog; 0.8 sets the dim level on a scale where 0 is none and
		// 1 is fully dark.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.dialog_custom);

		// Views exist only after setContentView, and setContent below relies on mContentView found
		// here, so this order is required.
		setLayout();

		setContent(mContent);

		LinearLayout oneButtonLayout = findViewById(R.id.one_button_layout);
		LinearLayout twoButtonLayout = findViewById(R.id.two_button_layout);

		// String literal first, so a null type compares false rather than throwing.
		if ("ONE".equals(alertType)) {
		    oneButtonLayout.setVisibility(View.VISIBLE);
			twoButtonLayout.setVisibility(View.INVISIBLE);
			setClickListenerOne(mLeftClickListener);
		} else {
			// The hidden row stays INVISIBLE rather than GONE, so it still takes up its space.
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
