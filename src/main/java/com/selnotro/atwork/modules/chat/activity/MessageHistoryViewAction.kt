/*
 * Carries the App to show across an intent: writeToParcel stores only the app, and
 * Creator.createFromParcel rebuilds the action by reading that one parcelable back in the same
 * order.
 */
package com.selnotro.atwork.modules.chat.activity

import android.os.Parcel
import android.os.Parcelable

import com.selnotro.atwork.infrastructure.model.app.App

class MessageHistoryViewAction( var app: App) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(app, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MessageHistoryViewAction> = Creator()
    }


     class Creator : Parcelable.Creator<MessageHistoryViewAction> {
        override fun createFromParcel(source: Parcel): MessageHistoryViewAction {
            // If the parcel holds a null app, !! throws NullPointerException.
            return MessageHistoryViewAction(source.readParcelable(MessageHistoryViewAction::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<MessageHistoryViewAction?> {
            return arrayOfNulls(size)
        }

    }
}
