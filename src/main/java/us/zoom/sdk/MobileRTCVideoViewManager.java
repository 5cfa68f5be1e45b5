/*
 * Contract for placing video units in a video view: add, update and remove methods for the
 * preview, active-speaker, per-attendee and share units, plus listener registration and coordinate
 * conversion.
 */
package us.zoom.sdk;

public interface MobileRTCVideoViewManager {
    boolean addPreviewVideoUnit(
            MobileRTCVideoUnitRenderInfo list);

    void updatePreviewVideoUnit(
            MobileRTCVideoUnitRenderInfo list);


    void removePreviewVideoUnit();

    boolean addActiveVideoUnit(
            MobileRTCVideoUnitRenderInfo list);

    void updateActiveVideoUnit(
            MobileRTCVideoUnitRenderInfo list);


    void removeActiveVideoUnit();

    /**
     * Attendee units are keyed by user id, so update and remove must use the same id that was
     * added.
     */
    boolean addAttendeeVideoUnit(long userId,
                                 MobileRTCVideoUnitRenderInfo list);

    void updateAttendeeVideoUnit(long userId,
                                 MobileRTCVideoUnitRenderInfo list);

    void removeAttendeeVideoUnit(long userId);

    void removeAllAttendeeVideoUnit();

    /**
     * Only adding a share unit names the sharing user; update and remove act on the current share
     * unit.
     */
    boolean addShareVideoUnit(long shareUserId, MobileRTCRenderInfo renderInfo);

    void updateShareVideoUnit(MobileRTCRenderInfo renderInfo);

    void removeShareVideoUnit();

    void removeAllVideoUnits();

    void addListener(ICustomizedVideoSink listener);

    void removeListener(ICustomizedVideoSink listener);

    /**
     * These convert between share content and view coordinates, one axis per method.
     */
    float shareContentToViewX(float x);

    float shareContentToViewY(float y);

    float viewToShareContentX(float x);

    float viewToShareContentY(float y);
}
