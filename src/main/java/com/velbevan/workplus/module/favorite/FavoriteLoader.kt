/*
 * Reads every favorite from the repository on the loader's background thread. It stores that same
 * list in FavoriteCache before returning it, so the cache matches what the loader delivers.
 */
package com.velbevan.workplus.module.favorite

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

import com.velbevan.cache.FavoriteCache
import com.velbevan.db.service.repository.FavoriteRepository
import com.w6s.model.favorite.Favorite

class FavoriteLoader(context: Context): AsyncTaskLoader<List<Favorite>>(context) {

    override fun loadInBackground(): List<Favorite> {
        val list = FavoriteRepository.getInstance().queryFavorites()
        FavoriteCache.getInstance().setFavoritesCache(list)
        return list
    }
}
