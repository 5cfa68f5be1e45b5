/*
 * Shows a favorite's tags in a TagFlowLayout, merged with the list from FavoriteTagLoader and with
 * the favorite's own tags preselected. Each tap hands the tapped tag to the adapter's
 * setTagSelected and redraws. Saving puts the adapter's selected list on the favorite and passes
 * it to FavoriteManager's updateFavoritesDB. Only in that call's callback does the screen set
 * RESULT_OK and finish.
 */
package com.velbevan.workplus.module.favorite.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.selnotro.atwork.R
import com.selnotro.atwork.api.sdk.favorite.model.FavoriteCallbackModel
import com.selnotro.atwork.manager.FavoriteManager
import com.velbevan.workplus.module.favorite.FavoriteTagAdapter
import com.velbevan.workplus.module.favorite.FavoriteTagLoader
import com.w6s.model.favorite.Favorite
import com.w6s.model.favorite.FavoriteTag
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * The tags of a favorite: its own and all others kept, each tapped on or off; saving keeps the chosen ones on the
 * favorite.
 */
class FavoriteTagsActivity : AppCompatActivity(), LoaderManager.LoaderCallbacks<List<FavoriteTag>> {

    companion object {
        private const val DATA_FAVORITE = "DATA_FAVORITE"

        fun getIntent(context: Context, favorite: Favorite): Intent {
            return Intent(context, FavoriteTagsActivity::class.java).putExtra(DATA_FAVORITE, favorite)
        }
    }

    private lateinit var favorite: Favorite
    private lateinit var tagFlowLayout: TagFlowLayout
    private var tagAdapter: FavoriteTagAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_tags)
        favorite = intent.getParcelableExtra(DATA_FAVORITE)!!
        tagFlowLayout = findViewById(R.id.flow_tags)
        findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        // forceLoad starts the load now, and onLoadFinished then builds the adapter.
        LoaderManager.getInstance(this).initLoader(0, null, this).forceLoad()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<FavoriteTag>> = FavoriteTagLoader(this)

    override fun onLoadFinished(loader: Loader<List<FavoriteTag>>, data: List<FavoriteTag>) {
        // The favorite's own tags come first, then any loaded tag not already present. Example:
        // favorite ["b"] and loaded ["a", "b"] give b, a.
        val tags = LinkedHashSet(favorite.tags).apply { data.forEach { add(it.tagName) } }.toList()
        val adapter = FavoriteTagAdapter(this, layoutInflater, tags, tagFlowLayout)
        // Preselecting the favorite's tags means saving without a tap keeps them unchanged.
        adapter.selectedList.addAll(favorite.tags)
        tagFlowLayout.setAdapter(adapter)
        tagFlowLayout.setOnTagClickListener { _, position, _ ->
            adapter.setTagSelected(tags[position])
            adapter.notifyDataChanged()
            true
        }
        tagAdapter = adapter
    }

    override fun onLoaderReset(loader: Loader<List<FavoriteTag>>) {
    }

    private fun save() {
        // Before the load finishes, tagAdapter is null and the favorite keeps its current tags.
        favorite.tags = tagAdapter?.selectedList ?: favorite.tags
        // The result and finish happen only in the update's callback, so the caller sees RESULT_OK
        // after that callback runs.
        FavoriteManager.getInstance().updateFavoritesDB(FavoriteCallbackModel().apply { mFavoriteList.add(favorite) }) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
