/*
 * Makes bulk copies of chat messages and counts a chat's stored messages. Both jobs run on
 * DbThreadPoolExecutor and hand their result to a callback on the main thread. Callers must
 * therefore not expect the callback to have run when the method returns.
 */
package com.selnotro.atwork.modules.test.manager

import com.velbevan.db.service.repository.MessageRepository
import com.velbevan.threadGear.DbThreadPoolExecutor
import com.selnotro.atwork.AtworkApplicationLike
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.utils.CloneUtil
import com.selnotro.atwork.infrastructure.utils.LogUtil
import java.util.UUID

object TestManager {
    fun cloneMessageBatch(messageList: List<ChatPostMessage>, finishDb: () -> Unit) {
        DbThreadPoolExecutor.getInstance().execute {
            val newList = arrayListOf<ChatPostMessage>()

            val startTime = System.currentTimeMillis()
            var index = 1

            // The size check runs only after each full pass, so the total can pass 10000 by up to
            // the list size minus one. For example, 3 messages give 3334 passes and 10002 copies.
            // An empty list skips the loop and inserts an empty batch.
            while (messageList.isNotEmpty() && 10000 > newList.size) {
                messageList.forEach {
                    val newMessage: ChatPostMessage = CloneUtil.cloneTo(it)
                    newMessage.deliveryId = UUID.randomUUID().toString()
                    // Copies from pass n are shifted n units earlier than their source. Copies
                    // from different passes therefore never share a deliveryTime with each other.
                    newMessage.deliveryTime -= index
                    newList.add(newMessage)

                }

                index += 1
            }

            LogUtil.e("cloneMessageBatch clone time ->>>>> " + (System.currentTimeMillis() - startTime))
            MessageRepository.getInstance().batchInsertMessages(newList)

            // finishDb is posted only after the batch insert has returned.
            AtworkApplicationLike.runOnMainThread{
                finishDb()
            }
        }

    }

    fun queryCount(chatId: String, getCount: (Int) -> Unit) {
        DbThreadPoolExecutor.getInstance().execute {
            val count = MessageRepository.getInstance().queryMessageCount(chatId)
            AtworkApplicationLike.runOnMainThread {
                getCount(count)
            }
        }
    }
}
