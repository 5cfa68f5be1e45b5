/*
 * Builds the workbench screen in code and fills it from the server in the background. onCreate
 * stacks a banner view, a horizontal snapping RecyclerView and a four-column grid in a vertical
 * LinearLayout inside a ScrollView, and both list adapters read one shared shortcuts list.
 * loadWorkbench runs on a thread pool: it fetches the organization's card definitions and builds
 * the banner card, with its ads, and the shortcut items. It then adds them on the UI thread and
 * notifies both adapters.
 */
package com.selnotro.atwork.modules.workbench.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.selnotro.atwork.R
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.advertisement.AdvertisementNetSyncService
import com.selnotro.atwork.api.sdk.advertisement.model.response.GetAdvertisesListResponse
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.component.AtWorkGridView
import com.selnotro.atwork.infrastructure.model.workbench.WorkbenchBannerCard
import com.selnotro.atwork.infrastructure.model.workbench.WorkbenchCardType
import com.selnotro.atwork.infrastructure.model.workbench.content.WorkbenchBannerCardContent
import com.selnotro.atwork.infrastructure.model.workbench.content.WorkbenchShortcutCardItem
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchDefinitionData
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.workbench.adapter.WorkbenchShortCut1PerPageAdapter
import com.selnotro.atwork.modules.workbench.component.WorkbenchBannerCardView
import com.selnotro.atwork.modules.workbench.component.WorkbenchShortcutCardItemView
import com.selnotro.atwork.support.AtworkBaseActivity
import com.velbevan.threadGear.AsyncTaskThreadPool

/**
 * The workbench of the current organization, as the app server defines it: its banner card (the organization's
 * banner ads) and its shortcut card, one shortcut per page and all of them in a grid with lines.
 */
class WorkbenchActivity : AtworkBaseActivity() {

    private lateinit var bannerView: WorkbenchBannerCardView

    /**
     * This is the backing list of both the per-page adapter and the grid adapter. It is changed
     * only in loadWorkbench's UI-thread step, right before both adapters are notified.
     */
    private val shortcuts = ArrayList<WorkbenchShortcutCardItem>()

    private val shortcutAdapter = WorkbenchShortCut1PerPageAdapter(shortcuts)

    /**
     * The grid adapter is created in onCreate before loadWorkbench is called, so the UI step can
     * notify it.
     */
    private lateinit var gridAdapter: ArrayAdapter<WorkbenchShortcutCardItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bannerView = WorkbenchBannerCardView(this, this)
        // Views built in code have no id by default; ids let the framework save and restore their
        // state when the screen is recreated.
        bannerView.id = R.id.workbench_banner
        val shortcutList = RecyclerView(this)
        shortcutList.id = R.id.workbench_shortcuts
        shortcutList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        shortcutList.adapter = shortcutAdapter
        // Snaps the horizontal list so a swipe settles on a single item rather than between two.
        PagerSnapHelper().attachToRecyclerView(shortcutList)
        // The resource 0 is not inflated, because getView is overridden and builds the item view
        // itself.
        gridAdapter = object : ArrayAdapter<WorkbenchShortcutCardItem>(this, 0, shortcuts) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // When there is no convertView, or it is of another type, a new item view is
                // created. refresh then rebinds the view to this position's item, including its
                // click target.
                val view = convertView as? WorkbenchShortcutCardItemView ?: WorkbenchShortcutCardItemView(context)
                view.refresh(getItem(position)!!)
                return view
            }
        }
        val grid = AtWorkGridView(this, true)
        grid.id = R.id.workbench_grid
        grid.numColumns = 4
        grid.adapter = gridAdapter
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(bannerView)
        layout.addView(shortcutList)
        layout.addView(grid)
        setContentView(ScrollView(this).apply { addView(layout) })
        // The content is set before loading, so the views exist when the background result is
        // posted back.
        loadWorkbench()
    }

    private fun loadWorkbench() {
        // Network and parsing run off the UI thread. A network failure, or a body that is not a
        // JSON object with a "result" array, returns here without touching the views.
        AsyncTaskThreadPool.getInstance().execute {
            val orgCode = PersonalShareInfo.getInstance().getCurrentOrg(this)
            // The cards URL template takes the organization code first, then the access token.
            val url = String.format(UrlConstantManager.getInstance().workbenchCardsUrl, orgCode, LoginUserInfo.getInstance().getLoginUserAccessToken(this))
            val httpResult = HttpURLConnectionComponent.getInstance().getHttp(url)
            if (!httpResult.isNetSuccess) {
                return@execute
            }
            val gson = Gson()
            var bannerCard: WorkbenchBannerCard? = null
            val items = ArrayList<WorkbenchShortcutCardItem>()
            // Any parse error becomes null and the elvis operator ends the task. For example,
            // {"result":{}} makes getAsJsonArray throw on the cast, and {"error":1} gives null;
            // either way nothing loads.
            val resultArray = (try {
                JsonParser.parseString(httpResult.result).asJsonObject.getAsJsonArray("result")
            } catch (e: Exception) {
                null
            }) ?: return@execute
            resultArray.forEach {
                // The same JSON element is read twice, once as its definition (for the type) and
                // once as its detail (for the display definitions).
                val definition = gson.fromJson(it, WorkbenchDefinitionData::class.java)
                val detail = gson.fromJson(it, WorkbenchCardDetailData::class.java)
                // Only BANNER and SHORTCUT_1 cards are used, and other types are skipped. With
                // several banner cards, the last one wins, since bannerCard is overwritten on
                // each.
                when (WorkbenchCardType.parse(definition.type)) {
                    WorkbenchCardType.BANNER -> bannerCard = WorkbenchBannerCard().apply {
                        parse(definition, detail)
                        cardContent = WorkbenchBannerCardContent()
                        // This ad request runs inside the same background task. If it fails,
                        // records is left as the new WorkbenchBannerCardContent set it.
                        val ads = AdvertisementNetSyncService.getAdvertisements(this@WorkbenchActivity, orgCode, WorkbenchCardType.BANNER.name)
                        if (ads.isRequestSuccess) {
                            cardContent.records = (ads.resultResponse as GetAdvertisesListResponse).result
                        }
                    }
                    // Sub-modules are mapped into items in their order. A null display definition
                    // or sub-module list adds nothing, and items from several shortcut cards are
                    // appended one after another.
                    WorkbenchCardType.SHORTCUT_1 -> detail.workbenchCardDisplayDefinitions?.subModule?.mapTo(items) {
                        WorkbenchShortcutCardItem().apply { id = it.id; name = it.name; icon = it.icon; linkUrl = it.linkUrl }
                    }
                    else -> {}
                }
            }
            // The shared list and the views are changed only here, on the UI thread. Both adapters
            // are notified because both read that same list.
            runOnUiThread {
                bannerCard?.let { bannerView.refresh(it) }
                shortcuts.addAll(items)
                shortcutAdapter.notifyDataSetChanged()
                gridAdapter.notifyDataSetChanged()
            }
        }
    }
}
