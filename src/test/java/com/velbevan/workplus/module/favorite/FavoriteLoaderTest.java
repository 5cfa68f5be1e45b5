/*
 * Stores two favorites through FavoriteManager and reads them back through the three loaders:
 * everything, by type, and by tag. It then deletes one and loads again. Storing and deleting both
 * finish off the calling thread, so each step waits on a callback or a Handler message before it
 * loads.
 */
package com.velbevan.workplus.module.favorite;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.api.sdk.favorite.model.FavoriteCallbackModel;
import com.selnotro.atwork.manager.FavoriteManager;
import com.velbevan.cache.FavoriteCache;
import com.w6s.FavoriteType;
import com.w6s.model.favorite.Favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteLoaderTest {

    /**
     * Builds a favorite with fixed author fields, the type as its string value, and the id reused
     * for three of the later fields.
     */
    private static Favorite favorite(String id, FavoriteType type, long date, List<String> tags) {
        return new Favorite(id, "msg-" + id, type.StringValueOf(), date, "u-zhao", "atwork", "Zhao Lei", "USER",
                "{}", tags, id, id, false, 0L, new ArrayList<>(), null);
    }

    @Test
    public void storedFavoritesAreLoadedNewestFirstByTypeAndTagAndDeletedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FavoriteCallbackModel model = new FavoriteCallbackModel();
        model.mFavoriteList.add(favorite("f1", FavoriteType.FILE, 100, List.of("work")));
        model.mFavoriteList.add(favorite("f2", FavoriteType.IMAGE, 200, List.of("trip", "work")));
        final boolean[] stored = new boolean[1];
        // The store finishes asynchronously, and the callback sets the flag that waitFor polls;
        // loading earlier could read an empty table.
        FavoriteManager.getInstance().updateFavoritesDB(model, () -> stored[0] = true);
        LocalServer.waitFor(() -> stored[0]);

        List<Favorite> all = new FavoriteLoader(context).loadInBackground();
        // f2 is dated 200 and f1 is dated 100, so f2 comes first when the newest is listed first.
        assertEquals(List.of("f2", "f1"), List.of(all.get(0).getFavoriteId(), all.get(1).getFavoriteId()));
        // Loading all favorites also fills FavoriteCache with both rows.
        assertEquals(2, FavoriteCache.getInstance().getFavoritesCache().size());
        // Only f1 is of type FILE, so it is the first and only hit of the type search.
        assertEquals("f1", new FavoriteSearchLoader(context, FavoriteType.FILE).loadInBackground().get(0).getFavoriteId());
        // The two favorites carry the tags "work", "trip" and "work", and two entries are expected
        // back.
        assertEquals(2, new FavoriteTagLoader(context).loadInBackground().size());

        final List<Integer> messages = new ArrayList<>();
        // The handler records each message code it gets, and the first one signals that the delete
        // has finished.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
        FavoriteManager.getInstance().deleteFavorites(context, List.of("f2"), handler);
        LocalServer.waitFor(() -> messages.size() == 1);
        // After f2 is deleted, only f1 is still loaded.
        assertEquals(1, new FavoriteLoader(context).loadInBackground().size());
    }
}
