package us.zoom.sdk;

/** <STRONG> Renderer base object. </STRONG>
 */
public interface IZoomSDKRenderer {

    /**
     * Set the preferred resolution of the rendering object.
     * <p>
     * <em>Note:</em> setRawDataResolution must be called before {@link #subscribe}.
     * <p>
     * @param resolution The resolution of raw data.
     */
    void setRawDataResolution(ZoomSDKVideoResolution resolution);

    /**
     * Subscribe the resolution of the rendering object.
     * <p>
     * <em>Note:</em> The callback of subscribe will be passed when this render is ready.
     * Then receive {@link IZoomSDKVideoRawDataDelegate#onVideoRawDataFrame} when raw data is ready.
     * @param userid The attendee or Panelist or sharing user user id.
     * @param videoSourceRawdataType The raw data type.
     * @return MobileRTCRawDataError
     */
    MobileRTCRawDataError subscribe(long userid, ZoomSDKRawDataType videoSourceRawdataType);

    /**
     * Unsubscribe the renderer object, the raw data will be pause.
     * @return MobileRTCRawDataError
     */
    MobileRTCRawDataError unSubscribe();

    /** Get the resolution of the rendering object.
     */
    ZoomSDKVideoResolution getResolution();

    /**
     * get the video frame's raw data type
     * @return The render's subscribe type
     */
    ZoomSDKRawDataType getRawDataType();

    /** Get the user id of the rendering object.
     * @return The user id of this object.
     */
    long getUserId();
}
