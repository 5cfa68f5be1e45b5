/*
 * Queued UI event that, when run by the event task manager, passes its stored practice-session
 * started flag to the fragment's applyStatusChange.
 */
package com.belrozo.videobox.view;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class PracticeStatusAction extends EventAction {

  final WebinarCardTipFragment fragment;
  final boolean status;

  PracticeStatusAction(WebinarCardTipFragment fragment, String actionName, boolean status) {
    super(actionName);
    this.fragment = fragment;
    this.status = status;
  }

  @Override public void run(IUIElement target) {
    fragment.applyStatusChange(status);
  }
}
