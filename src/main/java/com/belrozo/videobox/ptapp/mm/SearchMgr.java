package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.ptapp.IMProtos;

/**
 * Searches of the messenger's data on this device.
 */
public class SearchMgr {

    /** Searches this user's contacts and groups by name; the answer comes as onIndicateLocalSearchContactResponse with the returned id. */
    public String localSearchContact(IMProtos.LocalSearchContactFilter filter) {
        return PTEngine.localSearch(filter.getKeyWord(), filter.getMaxCount(), filter.getNeedSearchBuddy(),
                filter.getNeedSearchChannel());
    }
}
