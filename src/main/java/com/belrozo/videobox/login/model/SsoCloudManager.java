/*
 * Passes a switch of the SSO cloud to every registered screen. The list keeps duplicates, so a
 * listener added twice is called twice, and each remove takes out one entry.
 */
package com.belrozo.videobox.login.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the SSO screens that the user switched the SSO cloud.
 */
public class SsoCloudManager {

  public interface Listener {
    void onCloudSwitched(int cloudType);
  }

  private static final SsoCloudManager instance = new SsoCloudManager();
  private final List<Listener> listeners = new ArrayList<>();

  public static SsoCloudManager getInstance() {
    return instance;
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  public void onCloudSwitched(int cloudType) {
    // The loop runs over a copy, so a listener can remove itself during the call without breaking
    // the iteration.
    for (Listener listener : new ArrayList<>(listeners)) {
      listener.onCloudSwitched(cloudType);
    }
  }
}
