/*
 * Wraps a close button whose width can be set at once or animated between a collapsed size and an
 * open width. open() and close() set the button's layout width directly. animateCloseIfNotClosed()
 * animates this whole view's layout width from openWidth down to closedWidth over 300 ms, through
 * ViewWrapper's trueWidth property. openWidth starts from a dimension resource and is replaced by
 * the measured width after each open().
 */
package com.belrozo.videobox.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.zoom.videomeetings.R;

public class SimpleAnimCloseView extends LinearLayout {

	private TextView closeButton;
	private int closedWidth;
	private int openWidth;
	private CharSequence text;

	public SimpleAnimCloseView(Context context) {
		super(context);
		initView();
	}

	public SimpleAnimCloseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SimpleAnimCloseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.zm_simple_anim_close_view, this);
		closeButton = findViewById(R.id.btnClose);
		closeButton.setText(text);
		// isClosed and isInTransition compare this view's current width against these two values.
		closedWidth = getResources().getDimensionPixelSize(R.dimen.zm_simple_anim_close_size);
		openWidth = getResources().getDimensionPixelSize(R.dimen.zm_simple_anim_close_open_width);
	}

	public final void close() {
		LayoutParams params = (LayoutParams)closeButton.getLayoutParams();
		params.width = closedWidth;
		requestLayout();
	}

	public final void open() {
		LayoutParams params = (LayoutParams)closeButton.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		requestLayout();
		// Remember the measured open width once the layout pass is done.
		post(new Runnable() {
			
			@Override
			public void run() {
				openWidth = getWidth();
			}
		});
	}
	
	private void animateClose() {
		// ObjectAnimator reaches setTrueWidth and getTrueWidth through the name "trueWidth". It
		// resizes this view, not closeButton.
		ObjectAnimator anim = ObjectAnimator.ofInt(new ViewWrapper(
				this), "trueWidth", openWidth,closedWidth).setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.start();	
	}
	
	private void animateOpen() {
		ObjectAnimator anim = ObjectAnimator.ofInt(new ViewWrapper(
				this), "trueWidth", closedWidth, openWidth).setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.start();	
	}

	private boolean isClosed() {
		// This is an exact match, so a width that is off by one pixel counts as neither closed nor
		// in transition.
		return getWidth() == closedWidth;
	}

	private boolean isInTransition() {
		int width = getWidth();
		// For example, with closed 40 and open 200, a width of 120 counts as in transition, so
		// animateCloseIfNotClosed does nothing.
		return width > closedWidth && width < openWidth;
	}

	private static class ViewWrapper {

		private View mTarget;

		public ViewWrapper(View target) {
			mTarget = target;
		}

		public void setTrueWidth(int width) {
			// Each animation frame writes the layout width and requests a new layout so the size
			// change is drawn.
			mTarget.getLayoutParams().width = width;
			mTarget.requestLayout();
		}

		public int getTrueWidth() {
			return mTarget.getLayoutParams().width;
		}
	}

	public void setText(CharSequence text) {
		this.text = text;
		if (closeButton != null) {
			closeButton.setText(text);
		}
	}
	
	public void setText(int resid) {
		setText(getContext().getString(resid));
	}

	public final void animateCloseIfNotClosed() {
		// Only a view that is neither mid-animation nor already at closedWidth starts a new close
		// animation.
		if (isInTransition() || isClosed()) {
			return;
		}
		animateClose();
	}
}
