/*
 * Helpers behind the favorites list: they build the long-press menu for one favorite, open a
 * favorite in the screen that fits its type, turn favorites into chat post messages for
 * forwarding, and confirm deletion. Each favorite keeps its payload as a JSON string in `data`,
 * which is parsed with Gson into an untyped map and read by key. A menu pick flows from
 * popupSelection through popupItemSelected into either multiForwardFavorite, which uses
 * makeChatPostMessage and makeBasicBody and ends in forwardFavoritesAsMessage, or a message to the
 * caller's Handler. The Handler is the only shared channel back to the caller, and it receives
 * plain message codes.
 */
package com.velbevan.workplus.module.favorite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.velbevan.workplus.module.favorite.activity.FavoriteDetailActivity
import com.velbevan.workplus.module.favorite.activity.FavoriteTagsActivity
import com.selnotro.atwork.AtworkApplicationLike
import com.selnotro.atwork.R
import com.selnotro.atwork.api.sdk.favorite.model.FavoriteCallbackModel
import com.selnotro.atwork.component.alertdialog.AtworkAlertDialog
import com.selnotro.atwork.infrastructure.BaseApplicationLike
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.model.Session
import com.selnotro.atwork.infrastructure.model.SessionType
import com.selnotro.atwork.infrastructure.model.file.FileData
import com.selnotro.atwork.infrastructure.model.file.FileStatusInfo
import com.selnotro.atwork.infrastructure.model.user.User
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ArticleItem
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MicroVideoChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MultipartChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.VoiceChatMessage
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.AtWorkDirUtils
import com.selnotro.atwork.infrastructure.utils.FileUtil
import com.selnotro.atwork.infrastructure.utils.ListUtil
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.encryption.Base64Util
import com.selnotro.atwork.manager.FavoriteManager
import com.selnotro.atwork.manager.UserManager
import com.selnotro.atwork.modules.app.activity.WebViewActivity
import com.selnotro.atwork.modules.app.model.WebViewControlAction
import com.selnotro.atwork.modules.bing.fragment.CommonFileStatusFragment
import com.selnotro.atwork.modules.bing.listener.UpdateFileDataListener
import com.selnotro.atwork.modules.chat.activity.MultiPartDetailActivity
import com.selnotro.atwork.modules.chat.component.PopupListDialogSupportPack
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.selnotro.atwork.modules.group.module.TransferMessageMode
import com.selnotro.atwork.modules.image.activity.ImageSwitchInChatActivity
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.w6s.FavoriteType
import com.w6s.model.favorite.Favorite
import com.w6s.model.favorite.FavoriteFile

import org.json.JSONObject

/**
 * Posts a local broadcast, so only receivers registered through LocalBroadcastManager in this
 * process see it. The file-download listener in showFavoriteByType calls this after it saves a
 * local path, so an open list can reload.
 */
fun sendRefreshFavoriteListBroadcast(context: Context){
    val intent = Intent("ACTION_REFRESH_FAVORITE_LIST")
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
}

//收藏item弹出选项框
fun popupSelection(activity: Activity?, fragmentManager: FragmentManager?, favorite: Favorite, handler: Handler){
    // A new dialog is built on each call, and its item list is passed in through the arguments
    // Bundle.
    var popupDialog = PopupListDialogSupportPack()
    val bundle = Bundle()
    val popupValuesList = ArrayList<String?>()
    // The fixed entries from this array are added after the optional forward entry, so forward,
    // when present, is always first.
    val collectionItemValues = activity?.resources!!.getStringArray(R.array.favorite_item_long_click)
    // Domain setting that decides whether favorites carrying files may be forwarded.
    val canFile = DomainSettingsManager.getInstance().handleChatFileTransferEnabled()

    // A chat record offers forward unless it carries media while file transfer is off. For
    // example, a non-empty medias list with canFile false gives only the fixed entries.
    if (FavoriteType.CHAT_RECODE.StringValueOf() == favorite.type) { //聊天记录

        // Gson turns nested JSON arrays into ArrayList, which the cast on medias depends on.
        val body = Gson().fromJson(favorite.data, HashMap::class.java) as HashMap<String, Any>
        var existFile = false
        if (body["medias"] != null) {
            val medias = body["medias"] as ArrayList<*>
            if (!ListUtil.isEmpty(medias)) {
                existFile = true
            }
        }
        if (canFile || !existFile) {
            popupValuesList.add(activity?.getString(R.string.forwarding_item))
        }
        popupValuesList.addAll(collectionItemValues)
    } else if (FavoriteType.FILE.StringValueOf() == favorite.type || FavoriteType.IMAGE.StringValueOf() == favorite.type || FavoriteType.VIDEO.StringValueOf() == favorite.type) {
        if (canFile) {
            popupValuesList.add(activity?.getString(R.string.forwarding_item))
        }
        popupValuesList.addAll(collectionItemValues)
    } else if (FavoriteType.VOICE.StringValueOf() == favorite.type) {
        popupValuesList.addAll(collectionItemValues)
    } else {
        // Any other type always gets the forward entry.
        popupValuesList.add(activity?.getString(R.string.forwarding_item))
        popupValuesList.addAll(collectionItemValues)
    }
    bundle.putStringArrayList("DATA_ITEMS_LIST", popupValuesList)
    popupDialog.arguments = bundle

    // The clicked text is matched against string resources in popupItemSelected, and then the
    // dialog closes.
    popupDialog.setOnListItemClickListener { itemValue ->

        popupItemSelected(activity, itemValue, favorite, handler)

        popupDialog.dismiss()

    }
    popupDialog.show(fragmentManager!!, "TEXT_POP_DIALOG")
}

/**
 * Opens a favorite by comparing its type string with the FavoriteType values; anything unmatched
 * goes to the generic detail screen.
 */
fun showFavoriteByType (activity: Activity?, fragmentManager: FragmentManager?, favorite: Favorite){
    var type = favorite.type
    if (type == FavoriteType.CHAT_RECODE.StringValueOf()) {
        // The chat record is rebuilt as a multipart message addressed back to the favorite's
        // source, and its fields are copied from the parsed data.
        val multipartChatMessage = MultipartChatMessage.Builder().setTo(favorite.sourceId).setToDomainId(AtworkConfig.DOMAIN_ID).setToType(ParticipantType.toParticipantType(favorite.sourceType)).build()
        val body = Gson().fromJson(favorite.data, HashMap::class.java) as HashMap<String, Any?>

        multipartChatMessage.mFileId = body["file_id"].toString()
        multipartChatMessage.mMyName = body["my_name"].toString()
        multipartChatMessage.mTitle = body["title"].toString()
        multipartChatMessage.mParticipators = if (body["participators"] == null) ArrayList() else body["participators"] as ArrayList<String>
        multipartChatMessage.mDisplayName = body["display_name"].toString()
        multipartChatMessage.mContent = body["content"].toString()
        multipartChatMessage.mMyAvatar = body["my_avatar"].toString()
        // Gson may give a JSON boolean or a number here, so the text goes through parseBoolean,
        // which accepts "true", "1" and "1.0".
        multipartChatMessage.mWatermarkEnable = parseBoolean(body["watermark_enable"].toString())

        activity?.startActivity(MultiPartDetailActivity.getIntent(activity, multipartChatMessage))

    } else if (type == FavoriteType.FILE.StringValueOf()) {
        // The extension holds the download state that the update listener below writes as JSON.
        val extension = favorite.extension//("local_file_path": String, "local_file_status": String)
        // Gson returns null for a null or empty extension. In that case the checked path below is used.
        val localInfoMap = Gson().fromJson(extension, HashMap::class.java) as HashMap<String, Any>?
        val localPath: Any? = if (localInfoMap != null) localInfoMap["local_file_path"] else null
        // When the extension has no status, the status falls to NOT_DOWNLOAD further down.
        val localStatus = localInfoMap?.get("local_file_status")

        val body = Gson().fromJson(favorite.data, HashMap::class.java) as HashMap<String, Any?>
        val fileName = body["name"].toString()
        val fileDataType = FileData.getFileType(fileName)

        // A path is also found by looking the file name up in the app's files directory, and it is
        // used when the extension stores none.
        val localCheckPath = FileUtil.getFileInfoByChecking(fileName, AtWorkDirUtils.getInstance().getFiles(activity)).filePath
        // A stored path wins over the looked-up one.
        val path = if (localPath != null) localPath.toString() else localCheckPath
        val status: FileStatus = if (localStatus == null) FileStatus.NOT_DOWNLOAD else FileStatus.fromString(localStatus.toString())

        val mediaId = body["media_id"].toString()
        // Gson reads untyped JSON numbers as Double, so a size of 2048 comes back as 2048.0 and
        // its text is "2048.0". A direct toLong on that text would throw, so it goes through
        // toDouble first.
        val size = body["size"].toString().toDouble().toLong()
        val file = FavoriteFile(favorite,mediaId, fileName, size, status, path, 0)

        // Images and GIFs open in the image viewer, and every other file opens in the file status
        // dialog.
        if (fileDataType == FileData.FileType.File_Image || fileDataType == FileData.FileType.File_Gif) {
            // The viewer reads this static list, so it is cleared first and then holds just this
            // one image.
            ImageSwitchInChatActivity.sImageChatMessageList.clear()
            val isGif = fileDataType == FileData.FileType.File_Gif
            val imageChatMessage = ImageChatMessage()
            imageChatMessage.mBodyType = BodyType.Image
            // When the favorite has no message id, its source id is used as the delivery id.
            imageChatMessage.deliveryId = favorite.messageId ?: favorite.sourceId
            imageChatMessage.mediaId = mediaId
            imageChatMessage.isGif = isGif
            val imageInfo = ImageChatMessage.ImageInfo()
            imageInfo.size = size
            imageChatMessage.info = imageInfo
            ImageSwitchInChatActivity.sImageChatMessageList.add(imageChatMessage)

            val intent = Intent()
            intent.putExtra("image_count", 0)
            intent.setClass(BaseApplicationLike.baseContext, ImageSwitchInChatActivity::class.java)
            // The session is always a User session keyed by the source id, whatever the source
            // type is.
            val session = Session()
            session.identifier = favorite.sourceId
            session.type = SessionType.User
            intent.putExtra("session", session)

            activity?.startActivity(intent)
        } else {
            // The file dialog shows download state, and the listener stores a finished download
            // back into the favorite.
            val commonFileStatusFragment = CommonFileStatusFragment()
            commonFileStatusFragment.initBundle(favorite.favoriteId, file)
            commonFileStatusFragment.setUpdateFileDataListener(object : UpdateFileDataListener{
                override fun update(info: FileStatusInfo) {
                    // Only a DOWNLOADED status is saved. The favorite is reloaded by keyId and its
                    // extension is rewritten in the same keys read above, then it is written to
                    // the DB and the list is told to refresh.
                    if (info.fileStatus.equals(FileStatus.DOWNLOADED)) {
                        val localFavorite = FavoriteManager.getInstance().getLocalFavoriteInSync(info.keyId)
                        val extensionObj = JSONObject()
                        extensionObj.put("local_file_path", info.path)
                        extensionObj.put("local_file_status", info.fileStatus.toString())
                        localFavorite.extension = extensionObj.toString()
                        FavoriteManager.getInstance().updateFavoritesDB(FavoriteCallbackModel().apply {
                            mFavoriteList.add(localFavorite)
                        }, null)
                        sendRefreshFavoriteListBroadcast(activity?.applicationContext!!)
                    }
                }
            })
            // The finish callback is left empty, so closing the file view triggers nothing here.
            commonFileStatusFragment.setOnFileViewLifecycle(object : CommonFileStatusFragment.OnFileViewLifycycle {
                override fun onViewFinish() {
                }

            })
            commonFileStatusFragment.show(fragmentManager!!, "FILE_DIALOG")
        }
    } else if (type == FavoriteType.LINK.StringValueOf()) {
        val title: String
        val url: String
        // A link's title and URL sit under share_message, and a missing field becomes an empty
        // string.
        val rootObj = JSONObject(favorite.data)
        val shareMsgObj = rootObj.optJSONObject("share_message")
        title = shareMsgObj.optString("title", "")
        url = shareMsgObj.optString("url", "")

        val webViewControlAction = WebViewControlAction.newAction().setUrl(url).setTitle(title).setNeedShare(true)
        activity?.startActivity(WebViewActivity.getIntent(activity, webViewControlAction))
    } else {
        // The generic detail screen opens only when an activity is present.
        activity?.let { activity ->
            activity.startActivity(FavoriteDetailActivity.getIntent(activity, favorite))
        }
    }
}

/**
 * Converts favorites into chat messages and drops the ones that may not be forwarded. The dropped
 * kinds decide the warning text, and the kept ones go to the transfer screen.
 */
fun multiForwardFavorite(context: Activity, favorites: List<Favorite>, isSingleForward: Boolean, handler: Handler) {
    val chatPostMessageList = ArrayList<ChatPostMessage>()

    // The logged-in user becomes the sender of every built message.
    val me = UserManager.getInstance().getUserFromMultiResult(AtworkApplicationLike.getLoginUserResultSync())
    var haveVoice = false
    var FileLimit = false
    val handleChatFileTransferEnabled = DomainSettingsManager.getInstance().handleChatFileTransferEnabled()

    for (favorite in favorites) {

        val bodyType = BodyType.toBodyType(favorite.type)
        val body = Gson().fromJson(favorite.data, HashMap::class.java) as HashMap<String, Any?>

        // Voice favorites are always skipped, even when file transfer is enabled.
        if (BodyType.Voice == bodyType) {
            haveVoice = true
            continue
        }

        // A chat record with a non-empty medias list is skipped only when file transfer is off.
        if (BodyType.Multipart == bodyType && body["medias"] != null && !ListUtil.isEmpty(body["medias"] as ArrayList<*>) && !handleChatFileTransferEnabled) {
            FileLimit = true
            continue
        }

        // Video, image and file favorites are skipped when file transfer is off.
        if ((BodyType.Video == bodyType || BodyType.Image == bodyType || BodyType.File == bodyType) && !handleChatFileTransferEnabled) {
            FileLimit = true
            continue
        }

        ChatPostMessage.ChatType.fromStringValue(favorite.type)
        favorite.source
        val chatPostMessage = makeChatPostMessage(body, bodyType, me)
        // The body type is set again from the favorite's type after the message is built.
        chatPostMessage.mBodyType = BodyType.toBodyType(favorite.type)
        chatPostMessageList.add(chatPostMessage)
    }


    // Example: a voice item with transfer on gives the "open" tip, any skipped item with transfer
    // off gives the "close" tip, and nothing skipped gives an empty text and no dialog.
    var dialogContent: String = if (haveVoice) context.getString(R.string.delete_file_auth_open_tip) else ""
    if (!handleChatFileTransferEnabled && (haveVoice || FileLimit)) {
        dialogContent = context.getString(R.string.delete_file_auth_close_tip)
    }

    // A single forward never shows the dialog; the popup already hides forward for the types that
    // would be dropped.
    if (!TextUtils.isEmpty(dialogContent) && !isSingleForward) {
        val dialog = AtworkAlertDialog(context)
        dialog.setContent(dialogContent)
        dialog.setBrightBtnText(R.string.ok)
        // In the dialog path, forwarding starts only after the user presses the bright button.
        dialog.setClickBrightColorListener {
            forwardFavoritesAsMessage(context, chatPostMessageList)
            handler.obtainMessage(6).sendToTarget()
            dialog.dismiss()
        }
        dialog.show()
    } else {
        handler.obtainMessage(6).sendToTarget()
        forwardFavoritesAsMessage(context, chatPostMessageList)
    }
}

/**
 * An empty list starts nothing, which happens when every favorite was skipped, for example when
 * all were voice items.
 */
fun forwardFavoritesAsMessage(context: Activity, list: List<ChatPostMessage>) {
    if (ListUtil.isEmpty(list)) {
        return
    }
    val action = TransferMessageControlAction()
    action.setSendMessageList(list)
    action.setSendMode(TransferMessageMode.SEND)
    // The whole list is sent as one batch in SEND mode.
    context.startActivity(TransferMessageActivity.getIntent(BaseApplicationLike.baseContext, action))
}

/**
 * Matches the clicked label against string resources, so the labels must equal those strings, and
 * an unmatched label does nothing.
 */
private fun popupItemSelected(activity: Activity?, itemValue: String, favorite: Favorite, handler: Handler) {
    when {
        itemValue == activity?.getString(R.string.forwarding_item) -> //转发
        {
            // The single favorite is wrapped in a list and forwarded with isSingleForward true, so
            // no warning dialog appears.
            val chatPostMessageList = ArrayList<com.w6s.model.favorite.Favorite>()
            chatPostMessageList.add(favorite)
            multiForwardFavorite(activity!!, chatPostMessageList, true, handler)
        }
        itemValue == activity?.getString(R.string.tag) -> {
            //标签
            activity?.startActivityForResult(FavoriteTagsActivity.getIntent(activity, favorite), 1000)
        }
        itemValue == activity?.getString(R.string.delete_item) -> //删除
            handler.obtainMessage(5, favorite).sendToTarget()
        itemValue == activity?.getString(R.string.multi_select) -> //多选
            handler.obtainMessage(4).sendToTarget()
    }
}

/**
 * Builds the chat message for one body type from the Gson map. Missing keys fall back to empty
 * strings, zero, false or null, and each built message gets its sender fields from makeBasicBody.
 */
private fun makeChatPostMessage(body: HashMap<String, Any?>, bodyType: BodyType, me: User?): ChatPostMessage {
    val chatPostMessage: ChatPostMessage
    when (bodyType) {
        BodyType.Text -> {
            val textChatMessage = TextChatMessage()
            // The casts need content to be a JSON string and at_all to be a JSON boolean.
            textChatMessage.text = (if (body["content"] == null) "" else body["content"]) as String
            textChatMessage.atAll = (if (body["at_all"] == null) false else body["at_all"]) as Boolean
            chatPostMessage = textChatMessage
            makeBasicBody(me, chatPostMessage)
        }
        BodyType.File -> {
            val fileTransferChatMessage = FileTransferChatMessage()
            fileTransferChatMessage.name = if (body["name"] == null) "" else body["name"] as String
            // Same Double-to-Long step as the size read in showFavoriteByType.
            fileTransferChatMessage.size = if (body["size"] == null) 0 else body["size"].toString().toDouble().toLong()
            // When the expiry feature is on, the file expires the configured number of days from
            // now; otherwise -1 is stored.
            fileTransferChatMessage.expiredTime = if (DomainSettingsManager.getInstance().handleChatFileExpiredFeature()) TimeUtil.getTimeInMillisDaysAfter(DomainSettingsManager.getInstance().getChatFileExpiredDay()) else -1
            // The thumbnail is stored as Base64 text and decoded to bytes here.
            fileTransferChatMessage.thumbnail = if (body["thumbnail"] == null) null else Base64Util.decode(body["thumbnail"] as String)
            fileTransferChatMessage.mediaId = if (body["media_id"] == null) "" else body["media_id"] as String
            fileTransferChatMessage.thumbnailMediaId = if (body["thumbnail_media_id"] == null) "" else body["thumbnail_media_id"] as String
            fileTransferChatMessage.dropboxFileId = if (body["dropbox_file_id"] == null) "" else body["dropbox_file_id"] as String
            chatPostMessage = fileTransferChatMessage
            makeBasicBody(me, chatPostMessage)
        }
        BodyType.Image -> {
            val imageChatMessage = ImageChatMessage()
            // Image fields use toString, so any JSON value type is accepted for these keys.
            imageChatMessage.mediaId = if (body["media_id"] == null) "" else body["media_id"]!!.toString()
            imageChatMessage.fullMediaId = if (body["original_media_id"] == null) "" else body["original_media_id"]!!.toString()
            imageChatMessage.thumbnails = if (body["content"] == null) null else Base64Util.decode(body["content"]!!.toString())
            imageChatMessage.thumbnailMediaId = if (body["thumb_media_id"] == null) "" else body["thumb_media_id"]!!.toString()
            imageChatMessage.isGif = if (body["is_gif"] == null) false else parseBoolean(body["is_gif"]!!.toString())
            val imageInfo = ImageChatMessage.ImageInfo()
            imageInfo.size = if (body["size"] == null) 0 else body["size"]!!.toString().toDouble().toLong()
            imageInfo.width = if (body["width"] == null) 0 else body["width"]!!.toString().toDouble().toInt()
            imageInfo.height = if (body["height"] == null) 0 else body["height"]!!.toString().toDouble().toInt()
            imageChatMessage.info = imageInfo
            chatPostMessage = imageChatMessage
            makeBasicBody(me, chatPostMessage)
        }
        BodyType.Video -> {
            val microVideoChatMessage = MicroVideoChatMessage()
            microVideoChatMessage.mediaId = if (body["media_id"] == null) "" else body["media_id"] as String
            microVideoChatMessage.thumbnails = if (body["content"] == null) null else Base64Util.decode(body["content"] as String)
            microVideoChatMessage.thumbnailMediaId = if (body["thumbnail_media_id"] == null) "" else body["thumbnail_media_id"] as String
            chatPostMessage = microVideoChatMessage
            makeBasicBody(me, chatPostMessage)
        }
        BodyType.Voice -> {
            val voiceChatMessage = VoiceChatMessage()
            // multiForwardFavorite, the only caller shown, skips voice favorites before this
            // point.
            voiceChatMessage.duration = if (body["duration"] == null) 0 else body["duration"] as Int
            voiceChatMessage.mediaId = if (body["media_id"] == null) "" else body["media_id"] as String
            chatPostMessage = voiceChatMessage
            makeBasicBody(me, chatPostMessage)
        }
        BodyType.Multipart -> {
            val multipartChatMessage = MultipartChatMessage()
            multipartChatMessage.mFileId = if (body["file_id"] == null) "" else body["file_id"] as String
            multipartChatMessage.mContent = if (body["content"] == null) "" else body["content"] as String
            multipartChatMessage.mTitle = if (body["title"] == null) "" else body["title"] as String
            multipartChatMessage.mParticipators = if (body["participators"] == null) ArrayList() else body["participators"] as ArrayList<String>
            multipartChatMessage.mWatermarkEnable = if (body["watermark_enable"] == null) false else parseBoolean(body["watermark_enable"]!!.toString())
            chatPostMessage = multipartChatMessage
            makeBasicBody(me, chatPostMessage)
        }
        BodyType.Share -> {
            // share_message is a nested JSON object, which Gson gives as a LinkedTreeMap, and the
            // result is always sent as a Link share.
            chatPostMessage = ShareChatMessage()
            val articleItem = ArticleItem()
            val shareLinkMessage = body["share_message"]
            if (shareLinkMessage != null) {
                val shareLinkMessageItem = shareLinkMessage as LinkedTreeMap<String, Any>
                articleItem.mCoverUrl = if (shareLinkMessageItem["avatar"] == null) "" else shareLinkMessageItem["avatar"] as String
                articleItem.title = if (shareLinkMessageItem["title"] == null) "" else shareLinkMessageItem["title"] as String
                articleItem.summary = if (shareLinkMessageItem["summary"] == null) "" else shareLinkMessageItem["summary"] as String
                articleItem.url = if (shareLinkMessageItem["url"] == null) "" else shareLinkMessageItem["url"] as String
            }
            (chatPostMessage as ShareChatMessage).mArticleItem = articleItem
            (chatPostMessage as ShareChatMessage).mShareType = ShareChatMessage.ShareType.Link.toString()
            makeBasicBody(me, chatPostMessage)
        }
        else -> chatPostMessage = TextChatMessage()
    }

    return chatPostMessage
}

/**
 * Fills the sender fields from the user; a null user leaves from, the domain, the name and the
 * avatar as null. The type is always User.
 */
private fun makeBasicBody(user: User?, chatPostMessage: ChatPostMessage) {
    chatPostMessage.from = user?.id
    chatPostMessage.mFromDomain = user?.domainId
    chatPostMessage.mFromType = ParticipantType.User
    chatPostMessage.getChatBody().put("my_name", user?.showName)
    chatPostMessage.getChatBody().put("my_avatar", user?.avatar)
}

// "1", "1.0" and "true" count as true
private fun parseBoolean(result: String): Boolean {
    // "1.0" covers a numeric 1 that Gson has turned into a Double, and "true" covers a JSON
    // boolean. Any other text, including "null", gives false.
    return when (result) {
        "1", "1.0", "true" -> true
        else -> false
    }
}

/**
 * Asks the user before deleting the favorites with the given ids. Confirming hands the ids and the
 * handler to FavoriteManager, and cancelling sends message 6 to the handler.
 */
fun showDeleteFavTips(context: Activity?, ids: MutableList<String>, handler: Handler) {
    val atworkAlertDialog = AtworkAlertDialog(context)
    atworkAlertDialog.setTitleText(R.string.delete_fav)
    atworkAlertDialog.setContent(R.string.delete_fav_tip)
    atworkAlertDialog.setBrightBtnText(R.string.delete)
    atworkAlertDialog.setDeadBtnText(de.blinkt.openvpn.R.string.cancel)
    atworkAlertDialog.setClickBrightColorListener {
        // Do delete
        FavoriteManager.getInstance().deleteFavorites(context, ids, handler)
        atworkAlertDialog.dismiss()
    }
    atworkAlertDialog.setClickDeadColorListener {
        handler.obtainMessage(6).sendToTarget()
        atworkAlertDialog.dismiss()
    }

    atworkAlertDialog.show()
}
