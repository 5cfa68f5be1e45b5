/*
 * Shows an alert message with a close button from the zm_alert_view layout, and hides itself when
 * the button is tapped or when it is given a null or empty message.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Alert view for IM 
 *
 */
public class MMAlertView extends LinearLayout implements View.OnClickListener {

	private TextView	messageView;
	private ImageView	closeButton;
	
	public MMAlertView(Context context) {
		super(context);
		initView();
	}
	
	public MMAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public MMAlertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// The inflated layout must provide txtAlert and btnClose, which are looked up right after
		// inflation.
		View.inflate(getContext(), R.layout.zm_alert_view, this);
		messageView = findViewById(R.id.txtAlert);

		closeButton = findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view do nothing.
		if (v == closeButton) {
			this.setVisibility(View.GONE);
		}
	}
	
	public void setAlertMessage(String msg) {
		// Hides the view without clearing the text, so the previous message is still set if it is
		// shown again.
		if (ZmStringUtils.isEmptyOrNull(msg)) {
			this.setVisibility(View.GONE);
		} else {
			messageView.setText(msg);
			this.setVisibility(View.VISIBLE);
		}
	}

}
