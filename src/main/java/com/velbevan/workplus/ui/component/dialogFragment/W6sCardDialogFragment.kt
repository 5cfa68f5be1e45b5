/*
 * Shows a card dialog holding one image and a delete icon, set up through chained setters that
 * each return the fragment. The setters store values in fields before the view exists.
 * onCreateView inflates the layout, finds the views and attaches click handlers, then
 * onViewCreated applies the stored image and makes the window background transparent. Tapping the
 * image or the delete icon calls the matching optional listener and then dismisses the dialog.
 */
package com.velbevan.workplus.ui.component.dialogFragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.velbevan.workplus.ui.component.R

class W6sCardDialogFragment : DialogFragment() {
    /**
     * Drawable resource id for the image; 0 means none, so the layout's own image is kept.
     */
    private var mImageID = 0
    private lateinit var mIvDel: ImageView
    /**
     * Read only by the root-click toast, so setContext must run before the root is tapped while
     * root dismissal is enabled.
     */
    private lateinit var mContext: Context
    private lateinit var mIvLink: ImageView
    private lateinit var mLlRoot: LinearLayout
    /**
     * While false, taps on the root layout do nothing.
     */
    private var mIsLlRootOnClickEnable = false
    private var mOnImageLinkClickListener: OnImageLinkClickListener? = null
    private var mOnImageDelClickListener: OnImageDelClickListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the layout is not attached to the container here.
        val v = inflater.inflate(R.layout.w6s_card_dialog_fragment, null)
        findViews(v)
        registerListener()
        return v
    }

    /**
     * Reapplies the stored image; it needs onCreateView to have run first, since mIvLink is
     * lateinit.
     */
    fun initData() {
        if (mImageID != 0) {
            mIvLink!!.setImageResource(mImageID)
        }
    }

    private fun findViews(v: View) {
        mLlRoot = v.findViewById(R.id.ll_root)
        mIvLink = v.findViewById(R.id.iv_link)
        mIvDel = v.findViewById(R.id.iv_del)
    }

    fun setContext(context: Context): W6sCardDialogFragment {
        mContext = context
        return this
    }

    private fun initView() {
        if (mImageID != 0) {
            mIvLink!!.setImageResource(mImageID)
        }
    }

    fun isClickRootLayoutToDismiss(isLlRootOnClickEnable: Boolean): W6sCardDialogFragment {
        mIsLlRootOnClickEnable = isLlRootOnClickEnable
        return this
    }

    fun setImageClick(onImageLinkClickListener: OnImageLinkClickListener): W6sCardDialogFragment {
        mOnImageLinkClickListener = onImageLinkClickListener
        return this
    }

    fun setImageDelClick(onImageDelClickListener: OnImageDelClickListener): W6sCardDialogFragment {
        mOnImageDelClickListener = onImageDelClickListener
        return this
    }

    /**
     * The id is applied only when the view is created; a later call changes the shown image only
     * if initData runs afterwards.
     */
    fun setImageId(imageId: Int): W6sCardDialogFragment {
        mImageID = imageId
        return this
    }

    private fun registerListener() {
        mLlRoot!!.setOnClickListener {
            if (mIsLlRootOnClickEnable) {
                Toast.makeText(mContext, "点击了", Toast.LENGTH_LONG).show()
                dismissAllowingStateLoss()
            }
        }
        // The dialog dismisses on an image tap whether or not a listener is set;
        // dismissAllowingStateLoss lets it close even after the state is saved.
        mIvLink!!.setOnClickListener {
            if (null != mOnImageLinkClickListener) {
                mOnImageLinkClickListener!!.onClick()
            }
            dismissAllowingStateLoss()
        }
        mIvDel!!.setOnClickListener {
            if (mOnImageDelClickListener != null) {
                mOnImageDelClickListener!!.onClick()
            }
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so the views are already found when the image is set.
        initView()
        // A transparent window background means only the card layout shows, without the default
        // dialog frame.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Called just before the dialog dismisses.
     */
    interface OnImageLinkClickListener {
        fun onClick()
    }

    interface OnImageDelClickListener {
        fun onClick()
    }
}
