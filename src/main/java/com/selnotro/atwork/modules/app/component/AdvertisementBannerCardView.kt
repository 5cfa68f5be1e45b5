/*
 * Shows ad banners in a pager 150dp tall, with one dot per banner over its bottom; the dot of the
 * shown page is marked as selected. refreshAdvertisementData swaps in a new adapter, rebuilds the
 * dots, marks the first one and starts auto scroll when given an interval. AutoScrollViewPager
 * then steps through the pages with a repeating posted runnable, and each page change moves the
 * mark. Each banner page decodes its image from the local file kept for the current organization,
 * and a tap opens the banner's link in the web screen.
 */
package com.selnotro.atwork.modules.app.component

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selnotro.atwork.infrastructure.model.advertisement.AdvertisementConfig
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.app.activity.WebViewActivity
import com.selnotro.atwork.modules.app.model.WebViewControlAction

/**
 * A pager of banner images (the ads' media kept for the current organization) with a dot per banner marking the
 * one shown; a tap opens the banner's link in the web screen.
 */
open class AdvertisementBannerCardView : FrameLayout {

    private var activity: Activity? = null

    val vpAutoScroll = AutoScrollViewPager(context)

    var appToAdapter = BannerAdapter(emptyList())

    private val points = LinearLayout(context)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, activity: Activity) : super(context) {
        this.activity = activity
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Converts 150dp to pixels, e.g. 450 px at density 3.
        addView(vpAutoScroll, LayoutParams(LayoutParams.MATCH_PARENT, (150 * resources.displayMetrics.density).toInt()))
        addView(points, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        vpAutoScroll.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                markPoint(position)
            }
        })
    }

    open fun startAutoScroll(interval: Long?) {
        // A null interval leaves the pager still, while a scroll already running keeps its earlier
        // interval.
        if (interval == null) {
            return
        }
        vpAutoScroll.interval = interval
        vpAutoScroll.startAutoScroll()
    }

    fun refreshAdvertisementData(records: List<AdvertisementConfig>, intervalMs: Long?) {
        appToAdapter = BannerAdapter(records)
        vpAutoScroll.adapter = appToAdapter
        points.removeAllViews()
        // Dots are added in page order, so dot i matches page i in markPoint.
        repeat(records.size) { points.addView(BannerCardLinePointView(context)) }
        markPoint(0)
        startAutoScroll(intervalMs)
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    private fun markPoint(position: Int) {
        // Every dot but the one at position is cleared; a position past the last dot clears them
        // all.
        for (i in 0 until points.childCount) {
            (points.getChildAt(i) as BannerCardLinePointView).viewLine.isSelected = i == position
        }
    }

    inner class BannerAdapter(private val records: List<AdvertisementConfig>) : PagerAdapter() {

        val realCount = records.size

        override fun getCount() = realCount

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val record = records[position]
            val orgCode = PersonalShareInfo.getInstance().getCurrentOrg(context)
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // decodeFile returns null for a missing or unreadable file, which leaves the page
            // blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(record.getLocalBannerPath(context, orgCode)))
            // The activity given to the constructor starts the web screen when it is set;
            // otherwise the view's own context does.
            imageView.setOnClickListener {
                (activity ?: context).startActivity(WebViewActivity.getIntent(context, WebViewControlAction.newAction().setUrl(record.mLinkUrl)))
            }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}

/**
 * A pager that moves on to the next page every interval milliseconds, back to the first after the last.
 */
class AutoScrollViewPager(context: Context) : ViewPager(context) {

    var interval = 0L

    private val scrollNext: Runnable = Runnable {
        adapter?.takeIf { it.count > 0 }?.let {
            // Wraps after the last page, e.g. with 3 banners, page 2 goes to 0.
            currentItem = (currentItem + 1) % it.count
        }
        // Reposts itself each time, so scrolling repeats until the callbacks are removed.
        postDelayed(scrollNext, interval)
    }

    fun startAutoScroll() {
        // Removing first keeps repeated starts from running two chains of the runnable at once,
        // which would double the pace.
        removeCallbacks(scrollNext)
        postDelayed(scrollNext, interval)
    }
}
