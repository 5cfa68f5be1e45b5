/*
 * Empty abstract base that only inherits the X5-backed CordovaFragment's behavior for engine
 * fragments.
 */
package com.velbevan.webview;

import com.velbevan.webview.x5.tbs.CordovaFragment;

public abstract class CordovaEngineFragment extends CordovaFragment {

}
