/*
 * Builds the SSO sign-in screen, which has a domain field and a cloud switch panel. Sign In passes
 * the result of an SSO login with the trimmed domain to the login activity. While the view exists
 * the fragment listens for cloud switches, and it sets the domain hint to the chosen cloud's
 * entry.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.login.LoginActivity;
import com.belrozo.videobox.login.model.SsoCloudManager;
import com.belrozo.videobox.login.view.ZmSsoCloudSwitchPanel;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Sign-in with the company's SSO domain, on the SSO cloud chosen in the switch.
 */
public class SsoLoginFragment extends Fragment implements SsoCloudManager.Listener {

  private EditText edtDomain;
  private ZmSsoCloudSwitchPanel panelCloudSwitch;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.zm_sso_login, container, false);
    edtDomain = view.findViewById(R.id.edtDomain);
    panelCloudSwitch = view.findViewById(R.id.panelCloudSwitch);
    view.findViewById(R.id.btnSsoSignIn).setOnClickListener(
        v -> ((LoginActivity) requireActivity()).onSignIn(PTApp.getInstance().loginWithSSO(getSsoUrl())));
    // Added when the view is built and removed in onDestroyView, so callbacks only reach a live
    // edtDomain.
    SsoCloudManager.getInstance().addListener(this);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the switch on every resume.
    panelCloudSwitch.refreshCloudSwitch();
  }

  @Override
  public void onDestroyView() {
    SsoCloudManager.getInstance().removeListener(this);
    super.onDestroyView();
  }

  public String getSsoUrl() {
    return edtDomain.getText().toString().trim();
  }

  /** The domain's hint names the chosen cloud. */
  @Override
  public void onCloudSwitched(int cloudType) {
    List<String> domains = new ArrayList<>();
    PTApp.getInstance().getCloudSwitchList(domains);
    // The cloud type counts from 1. For example, type 2 with three domains uses domains.get(1).
    // Type 0 or any number past the list leaves the hint unchanged.
    if (cloudType > 0 && cloudType <= domains.size()) {
      edtDomain.setHint(getString(R.string.zm_sso_domain_on_cloud, domains.get(cloudType - 1)));
    }
  }
}
