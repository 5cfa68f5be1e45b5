/*
 * Fetches all favorite tags from the repository on a loader background thread and returns them
 * without caching or filtering.
 */
package com.velbevan.workplus.module.favorite

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

import com.velbevan.db.service.repository.FavoriteRepository
import com.w6s.model.favorite.FavoriteTag

class FavoriteTagLoader(context: Context): AsyncTaskLoader<List<FavoriteTag>>(context) {

    override fun loadInBackground(): List<FavoriteTag> {
        val tagList = FavoriteRepository.getInstance()
                .queryFavoriteTags()
        return tagList
    }
}
