/*
 * A serializable snapshot of a subscription request, copied field by field from a
 * ZoomSubscribeRequest. At creation it also resolves an address-book entry and whether the sender
 * is already a contact. getView binds the item to a list row, reusing the old row when it has the
 * right type. Two items count as the same request when their request ID and index match.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomSubscribeRequest;

import java.io.Serializable;

import us.zoom.androidlib.utils.ZmStringUtils;

public class ZoomSubscribeRequestItem implements Serializable {
    private String requestId;

    private long requestTimeStamp;

    private int requestIndex;

    private String requestMsg;

    private int requestStatus;

    private int requestType;

    //true:myBuddy,false:not myBuddy
    private boolean isMyBuddy;

    private String jid;

    private String email;

    private IMAddrBookItem mIMAddrBookItem;

    /**
     * Returns null when the request or its ID is null; zoomMessenger is used only in the else
     * branch.
     */
    public static ZoomSubscribeRequestItem fromSubcribeRequest(ZoomSubscribeRequest zoomSubscribeRequest, ZoomMessenger zoomMessenger) {
        if (zoomSubscribeRequest == null || null == zoomSubscribeRequest.getRequestID()) {
            return null;
        }
        ZoomSubscribeRequestItem item = new ZoomSubscribeRequestItem();
        item.requestId = zoomSubscribeRequest.getRequestID();
        item.requestTimeStamp = zoomSubscribeRequest.getRequestTimeStamp();
        item.requestIndex = zoomSubscribeRequest.getRequestIndex();
        item.requestMsg = zoomSubscribeRequest.getRequestMsg();
        item.requestStatus = zoomSubscribeRequest.getRequestStatus();
        item.requestType = zoomSubscribeRequest.getRequestType();
        item.jid = zoomSubscribeRequest.getJid();
        item.email = zoomSubscribeRequest.getEmail();
        // An email-only request gets a local pending entry built from the email, and isMyBuddy
        // stays false.
        if (ZmStringUtils.isEmptyOrNull(item.jid) && !ZmStringUtils.isEmptyOrNull(item.email)) {
            item.mIMAddrBookItem = IMAddrBookItem.initLocalPendingItemFromEmail(item.email);
        } else {
            item.isMyBuddy = zoomMessenger.isMyContact(item.jid);
            // When jid is empty and email is empty too, the buddy lookup falls back to requestId
            // as its key.
            item.mIMAddrBookItem = ZMBuddySyncInstance.getInsatance().getBuddyByJid(TextUtils.isEmpty(item.jid) ? item.requestId : item.jid, true);
        }
        return item;
    }

    public IMAddrBookItem getIMAddrBookItem() {
        return mIMAddrBookItem;
    }
    public boolean isMyBuddy() {
        return isMyBuddy;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public int getRequestIndex() {
        return requestIndex;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getJid() {
        return jid;
    }

    public String getEmail() {
        return email;
    }

    public ZoomSubscribeRequestItemView getView(Context context, View oldView) {
        ZoomSubscribeRequestItemView abItemView = null;
        // An old view of the right type is rebound instead of creating a new row.
        if (oldView instanceof ZoomSubscribeRequestItemView) {
            abItemView = (ZoomSubscribeRequestItemView) oldView;
        } else {
            abItemView = new ZoomSubscribeRequestItemView(context);
        }
        abItemView.setSubscribeRequestItem(this);
        return abItemView;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ZoomSubscribeRequestItem) {
            ZoomSubscribeRequestItem another = (ZoomSubscribeRequestItem) o;
            // Same ID with indices 1 and 2 gives two different items.
            if (ZmStringUtils.isSameString(getRequestId(), another.getRequestId())
                    && another.getRequestIndex() == getRequestIndex()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding the index keeps items that are equal with a non-null ID on the same hash; a null
        // ID falls back to the identity hash.
        if (getRequestId() != null) {
            return getRequestId().hashCode() + getRequestIndex();
        }
        return super.hashCode() + getRequestIndex();
    }
}
