/*
 * Backs a list view of favorites and builds every row through FavoriteItemBuild. The adapter keeps
 * a selection-mode flag and a list of selected favorites. Each setter that changes this state
 * calls notifyDataSetChanged, which makes every visible row rebuild with its current checkbox
 * visibility and checked state.
 */
package com.velbevan.workplus.module.favorite

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.velbevan.workplus.module.favorite.component.FavoriteItemBuild
import com.w6s.model.favorite.Favorite

class FavoritesAdapter(ctx: Context) : BaseAdapter() {

    val context = ctx
    var favorites: List<Favorite>? = null
    var selectable = false
    val selectedList = mutableListOf<Favorite>()

    fun setFavoritesList(favoriteList: List<Favorite>?) {
        // An empty list is ignored, so the previous rows stay on screen; clearData is the way to
        // empty the adapter. A null argument throws here.
        if (favoriteList!!.isEmpty()) {
            return
        }
        this.favorites = favoriteList
        notifyDataSetChanged()
    }

    fun setSelectMode(selectable: Boolean) {
        this.selectable = selectable
        notifyDataSetChanged()
    }

    fun clearData() {
        // Uses an empty list rather than null, so getCount returns 0 while the favorites property
        // stays non-null.
        favorites = ArrayList()
        notifyDataSetChanged()
    }

    fun setSelectFavorite(favorite: Favorite) {
        // Membership uses Favorite's equals, so an equal but different instance toggles the same
        // entry.
        if (selectedList.contains(favorite)) {
            selectedList.remove(favorite)
        } else {
            selectedList.add(favorite)
        }
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val favorite = getItem(position)
        // A new row view comes from FavoriteItemBuild on every call, and convertView is never
        // reused.
        FavoriteItemBuild.getInstance().getItemView(context, favorite).also {
            it.setFavorite(context, favorite)
            it.showSelect(selectable)
            it.setChecked(selectedList.contains(favorite))
            return it
        }
    }

    override fun getItem(position: Int): Favorite {
        return favorites!![position]
    }

    override fun getCount(): Int {
        return favorites?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val favorite = getItem(position)
        // The type comes from FavoriteItemBuild for each favorite. BaseAdapter requires it to fall
        // between 0 and getViewTypeCount() - 1.
        return FavoriteItemBuild.getInstance().getItemId(favorite)
    }

    override fun getViewTypeCount(): Int {
        return FavoriteItemBuild.getTotalItem()
    }
}
