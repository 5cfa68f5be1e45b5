package com.velbevan.workplus.module.favorite.component

import android.content.Context

import com.w6s.FavoriteType
import com.w6s.model.favorite.Favorite

/**
 * Makes the list rows of favorites; each favorite type has its own view type, and all other types share the last.
 */
class FavoriteItemBuild {

    companion object {
        private val sInstance = FavoriteItemBuild()

        fun getInstance() = sInstance

        fun getTotalItem() = FavoriteType.values().size + 1
    }

    fun getItemView(context: Context, favorite: Favorite) = FavoriteItemView(context)

    fun getItemId(favorite: Favorite): Int {
        val type = FavoriteType.values().indexOfFirst { it.StringValueOf() == favorite.type }
        return if (type < 0) FavoriteType.values().size else type
    }
}
