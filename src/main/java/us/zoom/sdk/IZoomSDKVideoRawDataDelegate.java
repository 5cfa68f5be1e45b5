package us.zoom.sdk;

/**
 * Receive the video raw data of a video source.
 *
 */
public interface IZoomSDKVideoRawDataDelegate {

	/**
	 * UserRawDataStatus: Specifies whether the current video source object collection is ready.
	 *
	 */
	public enum UserRawDataStatus {
		/** The video source object collection is ready. */
		RawData_On,
		/** The video source object collection is not ready. */
		RawData_Off;
	}

	/**
	 * Triggered when the video source object collection status is changed.
	 *
	 * @param status
	 * <ul>
	 * <li> On: Specifies whether the video source object collection is ready. </li>
	 * <li> Off: Specifies whether the video source object collection is not ready. </li>
	 * <ul/>
	 */
	public void onUserRawDataStatusChanged(UserRawDataStatus status);

	/**
	 * Receive the video raw data frame.
	 *
	 * @param rawData The video raw data.
	 *
	 */
	public void onVideoRawDataFrame(ZoomSDKVideoRawData rawData);
}
