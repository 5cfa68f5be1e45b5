/*
 * Shows a full-screen, transparent-window dialog holding an image decoded from a base64 string.
 * Tapping the image reports a read for pushId through WelfareService. When the response is not an
 * error, jumpUrl opens in WebViewActivity, and the dialog closes in every case. Tapping the close
 * icon or the background also dismisses it. The three strings arrive through the second
 * constructor and survive recreation through the saved-instance bundle.
 */
package com.selnotro.atwork.modules.welfare.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velbevan.workplus.ui.component.dialogFragment.BasicUIDialogFragment
import com.selnotro.atwork.R
import com.selnotro.atwork.api.sdk.BaseNetWorkListener
import com.selnotro.atwork.api.sdk.welfare.responseJson.WelfareReadResponse
import com.selnotro.atwork.infrastructure.utils.statusbar.StatusBarUtil
import com.selnotro.atwork.modules.app.activity.WebViewActivity
import com.selnotro.atwork.modules.app.model.WebViewControlAction
import com.selnotro.atwork.modules.welfare.service.WelfareService
import pl.droidsonroids.gif.GifImageView

/**
 * 福利弹窗
 */
class WelfareDialogFragment: BasicUIDialogFragment {
    /**
     * Defaults to empty, so a recreated instance without saved state shows no image.
     */
    private var imgBase64 = ""
    private var pushId = ""
    private var jumpUrl = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun changeStatusBar(view: View) {
        StatusBarUtil.setTransparentFullScreen(this.dialog?.window)
    }

    /**
     * The system recreates fragments through this no-argument form. The fields are then refilled
     * from the bundle in onCreate.
     */
    constructor()
    constructor(imgBase64: String, pushId: String, jumpUrl: String) {
        this.imgBase64 = imgBase64
        this.pushId = pushId
        this.jumpUrl = jumpUrl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar)
        // A missing key falls back to an empty string instead of null.
        if (savedInstanceState != null) {
            imgBase64 = savedInstanceState.getString("imgBase64") ?: ""
            pushId = savedInstanceState.getString("pushId") ?: ""
            jumpUrl = savedInstanceState.getString("jumpUrl") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putString("imgBase64", imgBase64)
        outState.putString("pushId", pushId)
        outState.putString("jumpUrl", jumpUrl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_welfare, null)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val ivWelfareImg = view.findViewById<GifImageView>(R.id.ivWelfareImg)
        val rlParent = view.findViewById<RelativeLayout>(R.id.rlParent)
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        ivWelfareImg.setOnClickListener {
            // The response can arrive after the dialog has gone away, so each handler checks
            // isAdded before touching the fragment.
            WelfareService.welfareReadService(context, pushId, object : BaseNetWorkListener<WelfareReadResponse> {
                override fun onSuccess(result: WelfareReadResponse?) {
                    if (!isAdded) return
                    // Only a non-error response opens the web page, this time with sharing
                    // enabled. The dialog is dismissed afterwards either way.
                    if (!result!!.isError) {
                        val webViewControlAction = WebViewControlAction.newAction().setUrl(jumpUrl).setNeedShare(true)
                        val intent = WebViewActivity.getIntent(context, webViewControlAction)
                        startActivity(intent)
                    }
                    dismissAllowingStateLoss()
                }

                override fun networkFail(errorCode: Int, errorMsg: String?) {
                    // A network failure simply closes the dialog and shows no message.
                    if (isAdded) dismissAllowingStateLoss()
                }
            })
        }
        //关闭弹窗
        rlParent.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // With an empty string, no load starts. The background is not dimmed and the close icon
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(imgBase64)) {
            // android.util.Base64.decode throws IllegalArgumentException on malformed input.
            val outByte = Base64.decode(imgBase64, Base64.DEFAULT)
            Glide.with(this.context!!).load(outByte).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    // Returning false lets Glide handle the failure in its default way.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean { //背景变半透明并显示关闭按钮
                    // The load can finish after the fragment is detached, so the guard skips the
                    // resource lookup in that case.
                    if (context != null && isAdded) {
                        rlParent.setBackgroundColor(context!!.resources.getColor(R.color.transparent_70))
                        ivClose.visibility = View.VISIBLE
                    }
                    // Returning false lets Glide still place the drawable into ivWelfareImg.
                    return false
                }
            }).into(ivWelfareImg)
        }
        return view
    }

    /**
     * Decodes the string with the same flags as the image load. BitmapFactory returns null when
     * the bytes are not a decodable image.
     */
    fun base64ToBitmap(base64Data: String): Bitmap? {
        val bytes = Base64.decode(base64Data, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
