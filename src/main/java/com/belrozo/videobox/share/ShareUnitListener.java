package com.belrozo.videobox.share;

import com.belrozo.videobox.confapp.RendererUnitInfo;

/**
 * Hears the share unit that shows another user's share: where it is and how big its content is.
 */
public interface ShareUnitListener {

    void onShareUnitCreated(long userId);

    void onShareUnitDestoryed();

    void onShareUserReceivingStatus(long userId);

    void onShareSourceDataSizeChanged(int width, int height);

    void onDestAreaChangedChanged(float offsetX, float offsetY, float width, float height);

    /** nodeID: the sharing user. */
    void onUpdateUnitShare(RendererUnitInfo rendererUnitInfo, long nodeID);
}
