package com.velbevan.cache;

import com.w6s.model.favorite.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory copy of the full favorites list, refreshed each time it is loaded from the database.
 */
public class FavoriteCache {

    private static final FavoriteCache sInstance = new FavoriteCache();

    private List<Favorite> mFavorites = new ArrayList<>();

    public static FavoriteCache getInstance() {
        return sInstance;
    }

    public synchronized void setFavoritesCache(List<Favorite> favorites) {
        mFavorites = null == favorites ? new ArrayList<>() : new ArrayList<>(favorites);
    }

    public synchronized List<Favorite> getFavoritesCache() {
        return new ArrayList<>(mFavorites);
    }
}
