/*
 * Queries favorites of one type on a background thread and passes a null type to the repository
 * unchanged. Unlike FavoriteLoader, it does not update FavoriteCache.
 */
package com.velbevan.workplus.module.favorite

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

import com.velbevan.db.service.repository.FavoriteRepository
import com.w6s.FavoriteType
import com.w6s.model.favorite.Favorite

class FavoriteSearchLoader(context: Context, val favoriteType: FavoriteType?): AsyncTaskLoader<List<Favorite>>(context) {

    override fun loadInBackground(): List<Favorite> {
        val list = FavoriteRepository.getInstance()
                .queryFavoritesByType(favoriteType)
        return list
    }
}
