package com.selnotro.atwork.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.api.sdk.favorite.model.FavoriteCallbackModel;
import com.velbevan.cache.FavoriteCache;
import com.velbevan.db.service.repository.FavoriteRepository;
import com.velbevan.threadGear.DbThreadPoolExecutor;
import com.w6s.model.favorite.Favorite;

import java.util.List;

/**
 * The favorites kept on this device, and the cache of their list.
 */
public class FavoriteManager {

    /** Sent when the favorites list changed and is to be shown again. */
    public static final String ACTION_REFRESH_FAVORITE_LIST = "ACTION_REFRESH_FAVORITE_LIST";
    /** What the handler of {@link #deleteFavorites} gets once they are deleted, as after the other favorite actions. */
    public static final int MSG_FAVORITES_DONE = 6;

    private static final FavoriteManager sInstance = new FavoriteManager();

    public static FavoriteManager getInstance() {
        return sInstance;
    }

    public Favorite getLocalFavoriteInSync(String favoriteId) {
        return FavoriteRepository.getInstance().queryFavorite(favoriteId);
    }

    /** Stores the favorites, replacing those with the same id, then runs onUpdated (if any) on the main thread. */
    public void updateFavoritesDB(final FavoriteCallbackModel model, final Runnable onUpdated) {
        DbThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FavoriteRepository.getInstance().insertOrUpdateFavorites(model.mFavoriteList);
                FavoriteCache.getInstance().setFavoritesCache(FavoriteRepository.getInstance().queryFavorites());
                if (null != onUpdated) {
                    AtworkApplicationLike.runOnMainThread(onUpdated);
                }
            }
        });
    }

    /** Deletes the favorites, has the list shown again, and tells the handler. */
    public void deleteFavorites(final Context context, final List<String> favoriteIds, final Handler handler) {
        DbThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FavoriteRepository.getInstance().deleteFavorites(favoriteIds);
                FavoriteCache.getInstance().setFavoritesCache(FavoriteRepository.getInstance().queryFavorites());
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_REFRESH_FAVORITE_LIST));
                handler.obtainMessage(MSG_FAVORITES_DONE).sendToTarget();
            }
        });
    }
}
