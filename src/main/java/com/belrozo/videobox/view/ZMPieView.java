/*
 * Turns touches on a circular control into four direction codes and reports them through a
 * listener, with on-screen highlights for the held direction. Each touch is measured against the
 * circle's centre and radius in screen coordinates, giving a distance and an angle that pick a
 * code. The code is stored and also passed to a repeat task, which is posted on a handler on press
 * and cancelled on release, cancel or leaving the circle. After each handled event the focus
 * images are redrawn from the stored code.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

public class ZMPieView extends RelativeLayout {
  private static final String TAG = "ZMPieView";

  private ImageView circleView;
  private ImageView focusLeftView;
  private ImageView focusRightView;
  private ImageView focusUpView;
  private ImageView focusDownView;

  private FeccListener listener;

  private Handler handler;
  private FeccRepeatTask repeatTask;
  /**
   * Screen coordinates of the circle's centre and its radius; zero means not yet measured, and
   * onTouchEvent fills them on the first touch.
   */
  private float centerX = 0.0F;
  private float centerY = 0.0F;
  private float radius = 0.0F;
  /**
   * Current direction code: 0 is idle, -1 is outside the circle, and 1 to 4 are the codes from
   * getDirectionByAngle.
   */
  private int direction = 0;

  public ZMPieView(Context paramContext) {
    super(paramContext);
    init();
  }

  public ZMPieView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    init();
  }

  public ZMPieView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    init();
  }

  private void init() {
    inflateLayout();
    this.circleView = findViewById(R.id.imgCircle);
    this.focusLeftView = findViewById(R.id.imgFocusLeft);
    this.focusRightView = findViewById(R.id.imgFocusRight);
    this.focusUpView = findViewById(R.id.imgFocusUp);
    this.focusDownView = findViewById(R.id.imgFocusDown);
    handler = new Handler();
  }

  private void inflateLayout() {
    inflate(getContext(), R.layout.zm_pie_view, this);
  }

  public void setListener(FeccListener paramFeccListener) {
    this.listener = paramFeccListener;
  }

  private static int calculateAngle(float x1, float y1, float x2, float y2) {
    // Converts radians to degrees and moves negative results into 0 to 359. For example, a point
    // 10 px straight below the centre gives atan2(10, 0) = 90, and one 10 px above gives -90,
    // which becomes 270.
    int angle = Math.round((float)(Math.atan2(y2 - y1, x2 - x1) / 3.141592653589793D * 180.0D));
    if (angle < 0) {
      angle += 360;
    }
    return angle;
  }

  private static float calculateDistance(float x1, float y1, float x2, float y2) {
    float dx = Math.abs(x2 - x1);
    float dy = Math.abs(y2 - y1);
    return (float)Math.sqrt(dx * dx + dy * dy);
  }

  private void updateFocusVisibility() {
		int i = this.direction;
		// Shows at most the one image that matches the code; 0 and -1 hide all four.
		if ((i == 0) || (i == -1)) {
			this.focusLeftView.setVisibility(View.GONE);
			this.focusRightView.setVisibility(View.GONE);
			this.focusUpView.setVisibility(View.GONE);
			this.focusDownView.setVisibility(View.GONE);
		} else if (i == 1) {
			this.focusLeftView.setVisibility(View.GONE);
			this.focusRightView.setVisibility(View.GONE);
			this.focusUpView.setVisibility(View.GONE);
			this.focusDownView.setVisibility(View.VISIBLE);
		} else if (i == 2) {
			this.focusLeftView.setVisibility(View.GONE);
			this.focusRightView.setVisibility(View.GONE);
			this.focusUpView.setVisibility(View.VISIBLE);
			this.focusDownView.setVisibility(View.GONE);
		} else if (i == 3) {
			this.focusLeftView.setVisibility(View.VISIBLE);
			this.focusRightView.setVisibility(View.GONE);
			this.focusUpView.setVisibility(View.GONE);
			this.focusDownView.setVisibility(View.GONE);
		} else if (i == 4) {
			this.focusLeftView.setVisibility(View.GONE);
			this.focusRightView.setVisibility(View.VISIBLE);
			this.focusUpView.setVisibility(View.GONE);
			this.focusDownView.setVisibility(View.GONE);
		}
		return;
	}

  private int getDirection(float x, float y) {
    float dx = Math.abs(x - centerX);
    float dy = Math.abs(y - centerY);
    float distance = (float)Math.sqrt(dx * dx + dy * dy);
    // A touch exactly on the radius still counts as inside; only a greater distance gives -1.
    if (distance > radius) {
      return -1;
    }

    int angle = calculateAngle(centerX, centerY, x, y);
    return getDirectionByAngle(angle);
  }

  private void setDirection(int direction) {
    this.direction = direction;
    // Keeps an already created repeat task aimed at the finger's current direction as it moves.
    if (repeatTask != null) {
      repeatTask.setDirection(direction);
    }
  }

  private boolean handleTouchEvent(int action, float x, float y) {
    boolean res = true;
    int direction = getDirection(x, y);
    setDirection(direction);
    ZMLog.i("ZMPieView", "handleTouchEvent action:%d, x:%f, y:%f, event:%d", action, x, y, this.direction);

    // Leaving the circle stops any pending repeat and reports action 3 with code -1. It then
    // returns false, so onTouchEvent hands the event to the parent class.
    if (direction == -1) {
      ZMLog.i("ZMPieView", "handleTouchEvent out range");
      if (repeatTask != null) {
        handler.removeCallbacks(repeatTask);
      }
      if (listener != null) {
        listener.onFeccClick(3, this.direction);
      }
      updateFocusVisibility();
      return false;
    }

    switch (action) {
      // A move needs no other work, because setDirection above has already updated the code and
      // the repeat task.
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_DOWN:
        if (listener != null) {
          listener.onFeccClick(1, this.direction);
        }
        if (repeatTask == null) {
          repeatTask = new FeccRepeatTask();
        }
        repeatTask.setup(this.direction, handler, listener);
        // The task is reused across presses, and its first run comes 300 ms after the press.
        handler.postDelayed(repeatTask, 300);
        break;
      case MotionEvent.ACTION_UP:
        if (repeatTask != null) {
          handler.removeCallbacks(repeatTask);
        }
        if (listener != null) {
          listener.onFeccClick(3, this.direction);
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        // The code is reset only after the release has been reported, so the listener still gets
        // the held direction while the highlights are cleared.
        setDirection(0);
        break;
      case MotionEvent.ACTION_CANCEL:
        if (repeatTask != null) {
          handler.removeCallbacks(repeatTask);
        }
        if (listener != null) {
          listener.onFeccClick(3, this.direction);
        }
        setDirection(0);
        break;
      // Other actions return false, though the code set above is kept.
      default:
        res = false;
    }

    return res;
  }

  /**
   * Maps an angle in degrees around the center to a direction code:
   * 1 = down, 2 = up, 3 = left, 4 = right.
   */
  private static int getDirectionByAngle(int angle) {
    // Boundaries go to the next sector: 45 gives 1, 135 gives 3, 225 gives 2 and 315 gives 4.
    if (angle < 45 || angle >= 315) {
      return 4;
    } else if (angle >= 45 && angle < 135) {
      return 1;
    } else if (angle >= 135 && angle < 225) {
      return 3;
    } else if (angle >= 225 && angle < 315) {
      return 2;
    }
    return 0;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    ZMLog.i(TAG, "onTouchEvent action:%d", event.getAction());
    // The centre is taken from the circle image's position on screen, and the radius is half its
    // width. These values are computed once, on the first touch after they are still zero.
    if (centerX <= 0 || centerY <= 0) {
      int pos[] = new int[2];
      circleView.getLocationOnScreen(pos);
      centerX = (float)pos[0] + circleView.getWidth() / 2;
      centerY = (float)pos[1] + circleView.getHeight() / 2;
      radius = circleView.getWidth() / 2;
    }
    int action = event.getAction();
    // Raw coordinates are used because the centre is in screen coordinates too.
    boolean tap = handleTouchEvent(action, event.getRawX(), event.getRawY());
    if (tap) {
      updateFocusVisibility();
      return true;
    }
    return super.onTouchEvent(event);
  }
}
