package com.belrozo.videobox.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Base class for login panel.
 */
public abstract class AbstractLoginPanel extends LinearLayout {

  /**
   * The three constructors mirror LinearLayout's, so subclasses can be built in code or inflated
   * from XML with or without a default style attribute.
   */
  public AbstractLoginPanel(Context context) {
    super(context);
  }

  public AbstractLoginPanel(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AbstractLoginPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * notify login type change.
   * @param loginType the login type
   */
  public abstract void setLoginType(int loginType);

  /**
   * return whether the login actions are visible or not
   * @return true if visible, otherwise return false.
   */
  public abstract boolean isActionsVisible();
}
