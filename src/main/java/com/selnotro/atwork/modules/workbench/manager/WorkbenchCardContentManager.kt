package com.selnotro.atwork.modules.workbench.manager

import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.MediaCenterHttpURLConnectionUtil
import com.selnotro.atwork.infrastructure.BaseApplicationLike
import com.selnotro.atwork.infrastructure.model.advertisement.AdvertisementConfig
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.FileUtil
import com.velbevan.threadGear.AsyncTaskThreadPool

object WorkbenchCardContentManager {

    /**
     * Downloads, in the background, the media of the banners of the current organization that are not on disk
     * yet, each to its local banner path; they show from the next refresh on.
     */
    fun checkBannerMediaDownloadSilently(records: List<AdvertisementConfig>) {
        val context = BaseApplicationLike.baseContext
        val orgCode = PersonalShareInfo.getInstance().getCurrentOrg(context)
        AsyncTaskThreadPool.getInstance().execute {
            records.forEach {
                val path = it.getLocalBannerPath(context, orgCode)
                if (!FileUtil.isExist(path)) {
                    val url = String.format(UrlConstantManager.getInstance().V2_getDownloadUrl(), it.mMediaId, LoginUserInfo.getInstance().getLoginUserAccessToken(context))
                    MediaCenterHttpURLConnectionUtil.getInstance().downloadFile(it.mMediaId, url, null, path, false)
                }
            }
        }
    }
}
