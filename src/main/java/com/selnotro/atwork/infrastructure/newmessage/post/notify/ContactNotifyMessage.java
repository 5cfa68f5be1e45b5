/*
 * Gson model of a contact-change notice: an operation and the contact it concerns, identified by
 * user id, domain id and name.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.notify;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Notice that a contact (friend) was added or removed.
 */
public class ContactNotifyMessage implements Serializable {

    public enum Operation {

        /**
         * Gson maps the JSON strings "ADDED" and "REMOVED" to these constants; any other string
         * leaves mOperation null.
         */
        @SerializedName("ADDED")
        ADDED,

        @SerializedName("REMOVED")
        REMOVED
    }

    @SerializedName("operation")
    public Operation mOperation;

    @SerializedName("contact")
    public Contact mContact;

    public static class Contact implements Serializable {

        @SerializedName("user_id")
        public String mUserId;

        @SerializedName("domain_id")
        public String mDomainId;

        @SerializedName("name")
        public String mName;
    }
}
