/*
 * Lists favorites through FavoritesAdapter and the tags through a TagFlowLayout, each fed by its
 * own loader, ids 0 and 1. reload restarts both. It runs at start, on a type button, on the
 * refresh broadcast, on an OK result for request 1000, and when an action reports done. The popup,
 * forward and delete helpers report back through the main-thread handler with codes 4, 5 and 6.
 * searchType is the shared state that decides which favorites loader gets built.
 */
package com.velbevan.workplus.module.favorite.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selnotro.atwork.R
import com.selnotro.atwork.manager.FavoriteManager
import com.velbevan.workplus.module.favorite.FavoriteLoader
import com.velbevan.workplus.module.favorite.FavoriteSearchLoader
import com.velbevan.workplus.module.favorite.FavoriteTagAdapter
import com.velbevan.workplus.module.favorite.FavoriteTagLoader
import com.velbevan.workplus.module.favorite.FavoritesAdapter
import com.velbevan.workplus.module.favorite.multiForwardFavorite
import com.velbevan.workplus.module.favorite.popupSelection
import com.velbevan.workplus.module.favorite.showDeleteFavTips
import com.velbevan.workplus.module.favorite.showFavoriteByType
import com.w6s.FavoriteType
import com.w6s.model.favorite.Favorite
import com.w6s.model.favorite.FavoriteTag
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * The favorites, all or of one type, and the tags in use. A tap opens a favorite, a long press offers its actions;
 * in the select mode the chosen favorites are forwarded or deleted together.
 */
class FavoritesActivity : AppCompatActivity(), Handler.Callback {

    /**
     * On the main looper, handleMessage runs on the UI thread and can touch views whichever thread
     * posts to it.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private lateinit var adapter: FavoritesAdapter
    private lateinit var selectBar: View
    private lateinit var tagFlowLayout: TagFlowLayout
    private var searchType: FavoriteType? = null

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reload()
        }
    }

    private val favoritesCallbacks = object : LoaderManager.LoaderCallbacks<List<Favorite>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<Favorite>> {
            // searchType is read each time a loader is created, and reload restarts the loader, so
            // a new type takes effect on the next reload.
            return if (null == searchType) FavoriteLoader(this@FavoritesActivity) else FavoriteSearchLoader(this@FavoritesActivity, searchType)
        }

        override fun onLoadFinished(loader: Loader<List<Favorite>>, data: List<Favorite>) {
            // An empty result goes through clearData rather than setFavoritesList.
            if (data.isEmpty()) adapter.clearData() else adapter.setFavoritesList(data)
        }

        override fun onLoaderReset(loader: Loader<List<Favorite>>) {
        }
    }

    private val tagsCallbacks = object : LoaderManager.LoaderCallbacks<List<FavoriteTag>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<FavoriteTag>> = FavoriteTagLoader(this@FavoritesActivity)

        override fun onLoadFinished(loader: Loader<List<FavoriteTag>>, data: List<FavoriteTag>) {
            // A new tag adapter is built on every load, so the shown tags always match the latest
            // list.
            tagFlowLayout.setAdapter(FavoriteTagAdapter(this@FavoritesActivity, layoutInflater, data.map { it.tagName }, tagFlowLayout))
        }

        override fun onLoaderReset(loader: Loader<List<FavoriteTag>>) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)
        adapter = FavoritesAdapter(this)
        selectBar = findViewById(R.id.ll_select_bar)
        tagFlowLayout = findViewById(R.id.flow_tags)
        val listView = findViewById<ListView>(R.id.lv_favorites)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val favorite = adapter.getItem(position)
            // In select mode a tap marks the favorite instead of opening it.
            if (adapter.selectable) adapter.setSelectFavorite(favorite) else showFavoriteByType(this, supportFragmentManager, favorite)
        }
        listView.setOnItemLongClickListener { _, _, position, _ ->
            popupSelection(this, supportFragmentManager, adapter.getItem(position), handler)
            true
        }
        val typesLayout = findViewById<LinearLayout>(R.id.ll_types)
        resources.getStringArray(R.array.favorite_search_types).forEachIndexed { index, label ->
            val button = Button(this)
            button.text = label
            button.setOnClickListener {
                // Label 0 means all types, and label i picks FavoriteType.values()[i - 1], so the
                // array must follow the enum order. Example: label 2 picks the second
                // FavoriteType.
                searchType = if (0 == index) null else FavoriteType.values()[index - 1]
                reload()
            }
            typesLayout.addView(button)
        }
        findViewById<View>(R.id.btn_forward).setOnClickListener { multiForwardFavorite(this, adapter.selectedList, false, handler) }
        findViewById<View>(R.id.btn_delete).setOnClickListener {
            showDeleteFavTips(this, adapter.selectedList.map { it.favoriteId }.toMutableList(), handler)
        }
        // Registered here and unregistered in onDestroy, so refreshes are heard only while the
        // activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter(FavoriteManager.ACTION_REFRESH_FAVORITE_LIST))
        reload()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            reload()
        }
    }

    // 4: multi-select, 5: delete the favorite, 6: the action is done
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            4 -> {
                adapter.setSelectMode(true)
                selectBar.visibility = View.VISIBLE
            }
            // For code 5, msg.obj must be a Favorite, or the cast throws.
            5 -> showDeleteFavTips(this, mutableListOf((msg.obj as Favorite).favoriteId), handler)
            6 -> {
                // The selection is cleared before leaving select mode, so the next multi-select
                // starts empty.
                adapter.selectedList.clear()
                adapter.setSelectMode(false)
                selectBar.visibility = View.GONE
                reload()
            }
        }
        return true
    }

    private fun reload() {
        // restartLoader discards the old loader so onCreateLoader runs again with the current
        // searchType, and forceLoad starts the load.
        LoaderManager.getInstance(this).restartLoader(0, null, favoritesCallbacks).forceLoad()
        LoaderManager.getInstance(this).restartLoader(1, null, tagsCallbacks).forceLoad()
    }
}
