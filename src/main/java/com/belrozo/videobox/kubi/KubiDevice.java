/*
 * Wraps a Bluetooth device and its signal strength reading in a Parcelable value, so a search
 * result can cross the Binder interface as a KubiDevice. fromSearchResult builds one from a search
 * result, the Parcel methods write and read the device followed by rssi in a fixed order, and
 * equality rests on address and name.
 */
package com.belrozo.videobox.kubi;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.revolverobotics.kubisdk.KubiSearchResult;

import us.zoom.androidlib.utils.ZmStringUtils;

public final class KubiDevice implements Parcelable {
	private BluetoothDevice device = null;
	private int rssi = 0;
	
	/**
	 * A device built this way holds no Bluetooth device, so getName and getAddress return null.
	 */
	public KubiDevice() {}
	
	private KubiDevice(BluetoothDevice device, int rssi) {
		this.device = device;
		this.rssi = rssi;
	}
	
	/**
	 * Returns null when the result is null or carries no Bluetooth device, so callers must check
	 * for null.
	 */
	public static KubiDevice fromSearchResult(KubiSearchResult result) {
		KubiDevice kubiDev = null;
		if (null != result) {
			BluetoothDevice bluetoothDevice = result.getDevice();
			if (null != bluetoothDevice) {
				int rssi = result.getRSSI();
				kubiDev = new KubiDevice(bluetoothDevice, rssi);
			}
		}
		return kubiDev;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order, device then rssi, must match readFromParcel; the flags argument is not used.
		out.writeParcelable(device, 0);
		out.writeInt(rssi);
	}

	private KubiDevice(Parcel in) {
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<KubiDevice> CREATOR = new Parcelable.Creator<KubiDevice>() {

		@Override
		public KubiDevice[] newArray(int count) {
			return new KubiDevice[count];
		}

		@Override
		public KubiDevice createFromParcel(Parcel in) {
			return new KubiDevice(in);
		}
	};
	
	private void readFromParcel(Parcel in)
	{
		// The class loader is needed to unmarshal the nested BluetoothDevice parcelable.
		device = in.readParcelable(getClass().getClassLoader());
		rssi = in.readInt();
	}
	
	public BluetoothDevice getBluetoothDevice() {
		return device;
	}
	
	public int getRssi() {
		return rssi;
	}
	
	public String getName() {
		return device != null ? device.getName() : null;
	}
	
	public String getAddress() {
		return device != null ? device.getAddress() : null;
	}
	
	@Override
	public boolean equals(Object o) {
		// Null and objects of any other type are unequal.
		if (!(o instanceof KubiDevice))
			return false;
		KubiDevice other = (KubiDevice)o;
		return ZmStringUtils.isSameString(getAddress(), other.getAddress()) && ZmStringUtils.isSameString(getName(), other.getName());
	}
	
	@Override
	public int hashCode() {
		// Uses only the address, which equals also compares, so equal devices hash alike.
		String address = getAddress();
		return address == null ? 0 : address.hashCode();
	}
}
