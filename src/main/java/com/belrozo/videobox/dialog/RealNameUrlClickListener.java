/*
 * Routes taps on links in RealNameDialog's text to UrlClickHandler, passing along the owning
 * dialog with the link's name and target.
 */
package com.belrozo.videobox.dialog;

import android.view.View;

import com.belrozo.videobox.util.UrlClickHandler;

import us.zoom.androidlib.util.ZMHtmlUtil;

final class RealNameUrlClickListener implements ZMHtmlUtil.OnURLSpanClickListener {
    final RealNameDialog dialog;

    RealNameUrlClickListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View widget, String name, String link) {
        UrlClickHandler.handleUrlClick(this.dialog, name, link);
    }
}
