/*
 * Turns a route URI that carries a url query parameter into an intent. The intent opens that
 * address in WebViewActivity with sharing off and the title hidden. action starts this intent. A
 * missing uri or parameter yields no intent, so nothing is opened.
 */
package com.selnotro.atwork.modules.web.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selnotro.atwork.infrastructure.BaseApplicationLike
import com.selnotro.atwork.modules.app.activity.WebViewActivity
import com.selnotro.atwork.modules.app.model.WebViewControlAction
import com.selnotro.atwork.modules.route.model.SchemaRouteAction

class OpenLinkRouteAction(uri: Uri): SchemaRouteAction(uri) {

    override fun action(context: Context) {
        val intent = getActionIntent(context)
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    override fun getActionIntent(context: Context): Intent? {
        var intent: Intent? = null
        // getQueryParameter returns the decoded value of the first url parameter, or null when it
        // is absent.
        val toUrl: String? = uri?.getQueryParameter("url")
        if (toUrl != null) {
            val webViewControlAction = WebViewControlAction.newAction().setUrl(toUrl).setNeedShare(false).setHideTitle(true)
            // The intent is built from BaseApplicationLike.baseContext, not from the context
            // passed in. Only action uses the passed context, to start the activity.
            intent = WebViewActivity.getIntent(BaseApplicationLike.baseContext, webViewControlAction)
        }
        return intent
    }

}
