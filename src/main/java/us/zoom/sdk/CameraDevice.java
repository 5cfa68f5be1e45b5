package us.zoom.sdk;

public class CameraDevice {
	public static int CAMERA_TYPE_FRONT = 0;
	public static int CAMERA_TYPE_BACK = 1;
	public static int CAMERA_TYPE_UVC = 2;
	private String mDeviceId;
	private String mDeviceName;
	private int mCameraType = -1;
	private boolean mSelectedDevice;

	/**
	 * Creates a camera device.
	 * @param deviceId
	 * @param deviceName
	 * @param cameraType
	 * @param selected
	 */
	public CameraDevice(String deviceId,String deviceName,int cameraType,boolean selected) {
		mDeviceId = deviceId;
		mDeviceName = deviceName;
		mSelectedDevice = selected;
		mCameraType = cameraType;
	}

	/**
	 * Get the device id
	 */
	public String getDeviceId() {
		return mDeviceId;
	}

	/**
	 * Get the device name
	 */
	public String getDeviceName() {
		return mDeviceName;
	}
	/**
	 * The selected flag is fixed at construction, because this class has no setter for it.
	 */
	public boolean isSelectedDevice() {
		return mSelectedDevice;
	}

	/** Get the camera type{@link #CAMERA_TYPE_UVC} or {@link #CAMERA_TYPE_FRONT}
	 * or {@link #CAMERA_TYPE_BACK}.
	 * @return int The type of camera.
	 */
	public int getCameraType(){
		return mCameraType;
	}
}
