/*
 * Shows the workbench banner card as an auto-scrolling advertisement banner. refresh stores the
 * card, renders it, then starts a background media download for every record. refreshView shows
 * only records whose local file already exists and whose duration is valid.
 */
package com.selnotro.atwork.modules.workbench.component

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.selnotro.atwork.infrastructure.model.workbench.WorkbenchBannerCard
import com.selnotro.atwork.infrastructure.model.workbench.WorkbenchCardType
import com.selnotro.atwork.infrastructure.utils.FileUtil
import com.selnotro.atwork.modules.app.component.AdvertisementBannerCardView
import com.selnotro.atwork.modules.workbench.manager.WorkbenchCardContentManager

/**
 * workbench 上的 banner
 */
class WorkbenchBannerCardView : AdvertisementBannerCardView, IWorkbenchCardRefreshView<WorkbenchBannerCard> {

    override lateinit var workbenchCard: WorkbenchBannerCard


    constructor(context: Context): super(context)
    constructor(context: Context, activity: Activity): super(context, activity)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)


    /**
     * Nothing starts when no interval is given or the adapter holds at most one real item.
     */
    override fun startAutoScroll(interval: Long?) {
        if (interval == null) {
            return
        }

        if (appToAdapter.realCount <= 1) {
            return
        }

        vpAutoScroll.interval = interval
        vpAutoScroll.startAutoScroll()
    }


    /**
     * The lateinit card is assigned first so it is set before rendering.
     */
    override fun refresh(workbenchCard: WorkbenchBannerCard) {
        this.workbenchCard = workbenchCard

        refreshView(workbenchCard)


        workbenchCard.cardContent?.records?.let {
            // 尝试静默下载 banner 媒体, 不在 refreshView 中处理
            WorkbenchCardContentManager.checkBannerMediaDownloadSilently(it)
        }

    }


    override fun refreshView(workbenchCard: WorkbenchBannerCard) {
        // Records without a downloaded file are dropped, so the banner stays hidden until media
        // reaches the disk.
        val records = workbenchCard.cardContent?.records?.filter {
            FileUtil.isExist(it.getLocalBannerPath(context, workbenchCard.orgCode))
                    && it.isValidDuration
        }

        // 当没有数据可展示的时候, 做隐藏处理
        if (records.isNullOrEmpty()) {
            hide()
            return
        }

        val intervalSeconds = workbenchCard.intervalSeconds
        // Seconds become milliseconds, e.g. 5 gives 5000L; a null interval stays null.
        refreshAdvertisementData(records, intervalSeconds?.times(1000L))

        show()
    }

    /**
     * The view type comes from the hash code of the BANNER enum constant.
     */
    override fun getViewType(): Int {
        return WorkbenchCardType.BANNER.hashCode()
    }
}
