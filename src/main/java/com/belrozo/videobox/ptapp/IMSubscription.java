/*
 * Holds a jid, buddy SN and subscription type, set once in the constructor, and compares by value
 * over all three.
 */
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.utils.ZmStringUtils;

public class IMSubscription {

    private String jid;
    private String buddySN;
    private int subscriptionType;

    public IMSubscription(String jid, String buddySN, int subscriptionType){
        this.jid = jid;
        this.buddySN = buddySN;
        this.subscriptionType = subscriptionType;
    }

    public String getJid() {
        return jid;
    }

    public String getBuddySN() {
        return buddySN;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof IMSubscription)) {
            return false;
        }
        IMSubscription oSubscription = (IMSubscription)obj;
        // These one-sided null checks return false when the other object's field is null but this
        // one's is set; other null cases go on to isSameString.
        if(null == oSubscription.jid && null != jid) {
            return false;
        }
        if(null == oSubscription.buddySN && null != buddySN) {
            return false;
        }
        return ZmStringUtils.isSameString(oSubscription.jid, jid)
               && ZmStringUtils.isSameString(oSubscription.buddySN, buddySN)
               && oSubscription.subscriptionType == subscriptionType;
    }

    @Override
    public int hashCode() {
        // Hashing only the type keeps equal objects with equal hashes, since equality needs the
        // same type; entries that differ only in jid or SN share a hash.
        return subscriptionType;
    }
}
