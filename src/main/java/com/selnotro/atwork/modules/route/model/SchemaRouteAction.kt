package com.selnotro.atwork.modules.route.model

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * An action of an app-schema link: the intent the link opens, and opening it.
 */
abstract class SchemaRouteAction(val uri: Uri) {

    abstract fun action(context: Context)

    abstract fun getActionIntent(context: Context): Intent?
}
