package com.belrozo.videobox.login.model;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belrozo.videobox.fragment.SsoLoginFragment;

import us.zoom.videomeetings.R;

/**
 * The China sign-in tabs and their pages: sign-in by phone number, and SSO.
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {

  private static final String[] TAGS = {"phone", "sso"};
  private static final int[] LABELS = {R.string.zm_login_tab_phone, R.string.zm_login_tab_sso};

  public LoginPagerAdapter(FragmentManager fm) {
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
  }

  public static String getDefaultTabTag() {
    return TAGS[0];
  }

  /** One tab a page; the pages show in the pager, so the tabs' own content is empty. */
  public void setupTabs(TabHost tabHost, final Context context) {
    tabHost.setup();
    for (int i = 0; i < TAGS.length; i++) {
      tabHost.addTab(tabHost.newTabSpec(TAGS[i]).setIndicator(context.getString(LABELS[i]))
          .setContent(tag -> new View(context)));
    }
  }

  @Override
  public Fragment getItem(int position) {
    return position == 0 ? new Fragment(R.layout.zm_login_phone_page) : new SsoLoginFragment();
  }

  @Override
  public int getCount() {
    return TAGS.length;
  }
}
