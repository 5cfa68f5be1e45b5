/*
 * Is the common row interface for contact and search lists, giving each row a title, avatar, ids
 * and selection state. Being Parcelable, its rows can be passed between Android components.
 */
package com.selnotro.atwork.infrastructure.model;

import android.content.Context;
import android.os.Parcelable;

/**
 * A row of the app's contact and search lists.
 */
public interface ShowListItem extends Parcelable {

    String getTitle();

    String getTitleI18n(Context context);

    String getTitlePinyin();

    String getParticipantTitle();

    String getInfo();

    String getAvatar();

    String getId();

    String getDomainId();

    String getStatus();

    void select(boolean isSelect);

    boolean isSelect();

    boolean isOnline();
}
