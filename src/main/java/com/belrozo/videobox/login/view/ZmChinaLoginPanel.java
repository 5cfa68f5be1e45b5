/*
 * Builds the China-region login panel from a TabHost paired with a ViewPager whose pages come from
 * LoginPagerAdapter, plus a privacy text. Tab changes and page swipes each push their index to the
 * other, so both stay on the same position, starting on the adapter's default tab tag. The panel
 * always reports its actions as visible and ignores login type changes.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.login.model.LoginPagerAdapter;
import com.belrozo.videobox.util.PathUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMViewPager;
import us.zoom.videomeetings.R;

/**
 * Login panel for China region.
 */
public class ZmChinaLoginPanel extends AbstractLoginPanel implements View.OnClickListener {

  TabHost tabHost;
  private LoginPagerAdapter pagerAdapter;
  ZMViewPager viewPager;

  public ZmChinaLoginPanel(Context context) {
    this(context, null);
  }

  public ZmChinaLoginPanel(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public ZmChinaLoginPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }


  private void initView() {
    // Inflating with this as the root attaches the layout, so later lookups on this and on
    // contentView find the same views.
    View contentView = View.inflate(getContext(), R.layout.zm_layout_china_login, this);

    tabHost = findViewById(android.R.id.tabhost);
    ZMActivity activity = (ZMActivity) getContext();
    pagerAdapter = new LoginPagerAdapter(activity.getSupportFragmentManager());
    pagerAdapter.setupTabs(tabHost,getContext());
    viewPager = contentView.findViewById(R.id.viewpager);
    viewPager.setAdapter(pagerAdapter);
    String tag = LoginPagerAdapter.getDefaultTabTag();
    if (tabHost != null) {
      tabHost.setCurrentTabByTag(tag);
      // Moves the pager to the tab chosen by tag without animation; the tab listener is installed
      // only when the TabHost exists.
      viewPager.setCurrentItem(tabHost.getCurrentTab(), false);
    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      @Override
      public void onTabChanged(String tabId) {
        ZMActivity activity = (ZMActivity) getContext();
        // Skips switching pages when the host activity is null or no longer active.
        if (activity == null || !activity.isActive()) {
          return;
        }
        viewPager.setCurrentItem(tabHost.getCurrentTab(), false);
      }
    });
    }
    viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Mirrors swipes back into the TabHost; when the index changes, this fires onTabChanged,
        // which sets the same page index again.
        tabHost.setCurrentTab(position);
      }
    });

    TextView privacyTextView = contentView.findViewById(R.id.txtCnPrivacy);
    privacyTextView.setVisibility(VISIBLE);
    PathUtils.bindPrivacyText((ZMActivity) getContext(), privacyTextView);
  }

  private void selectTab(String tabId) {
    if (tabHost != null) {
      tabHost.setCurrentTabByTag(tabId);
      viewPager.setCurrentItem(tabHost.getCurrentTab(), false);
    }
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public final void setLoginType(int loginType) {
  }

  @Override
  public final boolean isActionsVisible() {
    return true;
  }

}
