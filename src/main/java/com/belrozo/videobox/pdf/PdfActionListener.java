/*
 * Declares a listener type with a single callback, onPdfAction, extending the library's IListener.
 */
package com.belrozo.videobox.pdf;

import us.zoom.androidlib.util.IListener;

public interface PdfActionListener extends IListener {

    void onPdfAction();

}
