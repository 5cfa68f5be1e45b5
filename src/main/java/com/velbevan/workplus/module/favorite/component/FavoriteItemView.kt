/*
 * Inflates the favorite row layout into this LinearLayout and fills it from a Favorite. The
 * summary is taken from the favorite's JSON data, picked by its type. The source line shows the
 * favorite's source. The check box is shown, hidden and checked from outside for the select mode.
 * setFavorite overwrites both texts each time, so the same view can be filled again for another
 * favorite.
 */
package com.velbevan.workplus.module.favorite.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.selnotro.atwork.R
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType
import com.w6s.FavoriteType
import com.w6s.model.favorite.Favorite

import org.json.JSONObject

/**
 * A favorite's row: what it holds (text, file name, record or link title, else its type), its source, and the check
 * box of the select mode.
 */
class FavoriteItemView(context: Context) : LinearLayout(context) {

    private val selectView: CheckBox
    private val summaryView: TextView
    private val sourceView: TextView

    init {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below must come after it to find them.
        LayoutInflater.from(context).inflate(R.layout.item_favorite, this)
        selectView = findViewById(R.id.cb_select)
        summaryView = findViewById(R.id.tv_summary)
        sourceView = findViewById(R.id.tv_source)
    }

    fun setFavorite(context: Context, favorite: Favorite) {
        // A null data string is read as an empty JSON object, so each optString below gives an
        // empty string. Data that is not valid JSON makes the JSONObject constructor throw.
        val data = JSONObject(favorite.data ?: "{}")
        summaryView.text = when (favorite.type) {
            FavoriteType.FILE.StringValueOf() -> data.optString("name")
            FavoriteType.CHAT_RECODE.StringValueOf() -> data.optString("title")
            // A link's title sits one level down, in share_message. When that object is missing
            // the summary becomes null, which shows as empty text.
            FavoriteType.LINK.StringValueOf() -> data.optJSONObject("share_message")?.optString("title")
            // Plain text is matched by the message body type's string, not by a FavoriteType. Any
            // type that no branch matches shows its raw type string.
            BodyType.Text.stringValue() -> data.optString("content")
            else -> favorite.type
        }
        sourceView.text = favorite.source
    }

    fun showSelect(show: Boolean) {
        // GONE rather than INVISIBLE, so the row gives up the box's space outside select mode.
        selectView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setChecked(checked: Boolean) {
        selectView.isChecked = checked
    }
}
