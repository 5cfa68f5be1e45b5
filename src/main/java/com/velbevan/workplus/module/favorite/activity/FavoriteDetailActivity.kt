/*
 * Shows a favorite passed in the intent as a single TextView built in code. The favorite's data is
 * parsed as JSON. A voice favorite shows its duration through a string resource, and any other
 * type shows the content field.
 */
package com.velbevan.workplus.module.favorite.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.selnotro.atwork.R
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType
import com.w6s.model.favorite.Favorite

import org.json.JSONObject

/**
 * A favorite's content: its text, or a voice's duration.
 */
class FavoriteDetailActivity : AppCompatActivity() {

    companion object {
        private const val DATA_FAVORITE = "DATA_FAVORITE"

        /**
         * Use this to start the screen, since onCreate requires the favorite extra.
         */
        fun getIntent(context: Context, favorite: Favorite): Intent {
            return Intent(context, FavoriteDetailActivity::class.java).putExtra(DATA_FAVORITE, favorite)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting without the extra throws here because of the !!.
        val favorite = intent.getParcelableExtra<Favorite>(DATA_FAVORITE)!!
        // Null data parses as an empty object, so optInt gives 0 and optString gives "" instead of
        // throwing. Malformed non-null data still throws.
        val data = JSONObject(favorite.data ?: "{}")
        val contentView = TextView(this)
        contentView.id = R.id.tv_content
        contentView.text = if (BodyType.Voice == BodyType.toBodyType(favorite.type)) getString(R.string.favorite_voice_duration, data.optInt("duration")) else data.optString("content")
        setContentView(contentView)
    }
}
