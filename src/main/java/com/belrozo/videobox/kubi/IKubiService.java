/*
 * Defines a Binder interface for a device with pan and tilt values: connection and scan status,
 * the selected device, pan and tilt readings, relative and absolute moves, orientation, a moving
 * flag and an integer state. Implementations extend KubiServiceStub, whose onTransact unpacks each
 * incoming call by transaction code, runs the matching abstract method and writes the result into
 * the reply. asInterface gives a caller the local object itself when it lives in the same process,
 * and otherwise a KiboServiceProxy that packs arguments into a Parcel and sends them through the
 * IBinder. Both sides must agree on the descriptor, the transaction codes and the order of values
 * in each Parcel. Default answers every call with zero, false or null.
 */
package com.belrozo.videobox.kubi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IKubiService extends IInterface {
	public boolean isConnected() throws RemoteException;
	public boolean isScanning() throws RemoteException;
	public void connect() throws RemoteException;
	public void setDevice(KubiDevice device) throws RemoteException;
	public KubiDevice getDevice() throws RemoteException;
	public float getPan() throws RemoteException;
	public float getTilt() throws RemoteException;
	public void moveBy(int panChange, int tiltChange) throws RemoteException;
	public void setTarget(int pan, int tilt) throws RemoteException;
	public void setOrientation(float pan, float tilt, float roll) throws RemoteException;
	public boolean isMoving() throws RemoteException;
	public int getState() throws RemoteException;
	
	abstract class KubiServiceStub extends Binder implements IKubiService {
		/**
		 * The proxy writes this token at the start of each request and enforceInterface checks it
		 * on arrival; attachInterface and queryLocalInterface also look objects up by it, so both
		 * sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.belrozo.videobox.kubi.IKubiService";

		/**
		 * These codes are the wire identifiers shared by onTransact and the proxy; they follow
		 * their own order (getState first), not the declaration order, and renumbering changes the
		 * protocol for any peer built with the old values.
		 */
		static final int TRANSACTION_getState              = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_isConnected           = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_isScanning            = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_connect               = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setDevice             = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getDevice             = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getPan                = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_getTilt               = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_moveBy                = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setTarget             = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_setOrientation        = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_isMoving              = IBinder.FIRST_CALL_TRANSACTION + 11;
		
		public KubiServiceStub()
		{
			// Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
			// return it directly for in-process callers, so no parceling takes place.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static IKubiService asInterface(IBinder kubiService)
		{
			// A null binder gives a null interface rather than a proxy.
			if ((kubiService == null)) {
				return null;
			}
			IInterface iin = (IInterface)kubiService.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IKubiService))) {
				return (IKubiService)iin;
			}
			// Any other binder is treated as remote and wrapped so each call goes through
			// transact.
			return new KiboServiceProxy(kubiService);
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				// The framework's descriptor query is answered with DESCRIPTOR alone, without
				// enforceInterface, since the request carries no token.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
				return true;
				case TRANSACTION_getState: {
					// The token must be checked before any argument is read, because it sits at
					// the front of the data Parcel.
					data.enforceInterface(DESCRIPTOR);
					int res = getState();
					// The no-exception header goes before the result so the proxy's readException
					// consumes it first and then finds the value.
					reply.writeNoException();
					reply.writeInt(res);
					return true;
				}
				case TRANSACTION_isConnected: {
					data.enforceInterface(DESCRIPTOR);
					boolean res = isConnected();
					reply.writeNoException();
					// Booleans travel as an int, 1 or 0; the proxy treats any nonzero value as
					// true.
					reply.writeInt((res)?1:0);
					return true;
				}
				case TRANSACTION_isScanning: {
					data.enforceInterface(DESCRIPTOR);
					boolean res = isScanning();
					reply.writeNoException();
					reply.writeInt((res)?1:0);
					return true;
				}
				case TRANSACTION_connect: {
					data.enforceInterface(DESCRIPTOR);
					connect();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setDevice: {
					data.enforceInterface(DESCRIPTOR);
					KubiDevice device = null;
					// A leading int of 0 means a null device; a nonzero value means the KubiDevice
					// fields follow, in the layout the proxy's setDevice writes.
					if (0 != data.readInt()) {
						device = KubiDevice.CREATOR.createFromParcel(data);
					}
					setDevice(device);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getDevice: {
					data.enforceInterface(DESCRIPTOR);
					KubiDevice res = getDevice();
					reply.writeNoException();
					if ((res != null)) {
						reply.writeInt(1);
						// writeToParcel in KubiDevice does not use its flags argument, so this
						// flag does not change the bytes written.
						res.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getPan: {
					data.enforceInterface(DESCRIPTOR);
					float res = getPan();
					reply.writeNoException();
					reply.writeFloat(res);
					return true;
				}
				case TRANSACTION_getTilt: {
					data.enforceInterface(DESCRIPTOR);
					float res = getTilt();
					reply.writeNoException();
					reply.writeFloat(res);
					return true;
				}
				case TRANSACTION_moveBy: {
					data.enforceInterface(DESCRIPTOR);
					// Java evaluates arguments left to right, so the first readInt becomes the pan
					// change and the second the tilt change, matching the proxy's write order.
					moveBy(data.readInt(), data.readInt());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setTarget: {
					data.enforceInterface(DESCRIPTOR);
					setTarget(data.readInt(), data.readInt());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setOrientation: {
					data.enforceInterface(DESCRIPTOR);
					// Left-to-right evaluation reads pan, tilt, then roll, the same order the
					// proxy writes them.
					setOrientation(data.readFloat(), data.readFloat(), data.readFloat());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_isMoving: {
					data.enforceInterface(DESCRIPTOR);
					boolean res = isMoving();
					reply.writeNoException();
					reply.writeInt((res)?1:0);
					return true;
				}
			}
			// Codes not listed here go to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		/**
		 * Stores only the first non-null implementation; once a value is held, or when impl is
		 * null, it returns false and leaves the stored value as it is.
		 */
		private static boolean setDefaultImpl(IKubiService impl) {
			if ((null == KiboServiceProxy.instance) && (null != impl)) {
				KiboServiceProxy.instance = impl;
				return true;
			}
			return false;
		}
		
		/**
		 * Null until an implementation has been stored; every proxy consults this same static
		 * field.
		 */
		public static IKubiService getDefaultImpl() {
			return KiboServiceProxy.instance;
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		private static final class KiboServiceProxy implements IKubiService {
			/**
			 * Shared fallback used by every proxy when transact reports the code as unhandled.
			 */
			public static IKubiService instance;
			
			private IBinder remote;
			
			KiboServiceProxy(IBinder remote) 
			{
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				// Returning the wrapped remote binder, not this proxy, lets asInterface on the
				// receiving side wrap it again.
				return remote;
			}
			
			private static String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public boolean isConnected() throws RemoteException {
				// Each call takes a data and a reply Parcel from the pool and recycles both in the
				// finally block, which also runs on early returns and exceptions.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean res = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// transact returns false when the receiving side did not handle the code; only
					// then, and only if a fallback is set, is the call delegated to it. With no
					// fallback the reply is read as usual.
					if (!remote.transact(KubiServiceStub.TRANSACTION_isConnected, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						return KubiServiceStub.getDefaultImpl().isConnected();
					}
					// An exception recorded by the remote side is rethrown here, before any result
					// value is read.
					reply.readException();
					res = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return res;
			}

			@Override
			public boolean isScanning() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean res = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!remote.transact(KubiServiceStub.TRANSACTION_isScanning, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						return KubiServiceStub.getDefaultImpl().isScanning();
					}
					reply.readException();
					res = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return res;
			}

			@Override
			public void connect() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!remote.transact(KubiServiceStub.TRANSACTION_connect, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						KubiServiceStub.getDefaultImpl().connect();
						return ;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setDevice(KubiDevice device) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same presence flag that onTransact reads: 1 followed by the device fields,
					// or 0 alone for null.
					if ((device != null)) {
						data.writeInt(1);
						device.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					if (!remote.transact(KubiServiceStub.TRANSACTION_setDevice, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						KubiServiceStub.getDefaultImpl().setDevice(device);
						return ;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public KubiDevice getDevice() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				KubiDevice res = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!remote.transact(KubiServiceStub.TRANSACTION_getDevice, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						return KubiServiceStub.getDefaultImpl().getDevice();
					}
					reply.readException();
					// Mirrors the stub's getDevice reply: a zero flag yields null, anything else a
					// device built by CREATOR.
					if (reply.readInt() != 0) {
						res = KubiDevice.CREATOR.createFromParcel(reply);
					} else {
						res = null;
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return res;
			}

			@Override
			public float getPan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				float res = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!remote.transact(KubiServiceStub.TRANSACTION_getPan, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						return KubiServiceStub.getDefaultImpl().getPan();
					}
					reply.readException();
					res = reply.readFloat();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return res;
			}

			@Override
			public float getTilt() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				float res = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!remote.transact(KubiServiceStub.TRANSACTION_getTilt, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						return KubiServiceStub.getDefaultImpl().getTilt();
					}
					reply.readException();
					res = reply.readFloat();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return res;
			}

			@Override
			public void moveBy(int panChange, int tiltChange) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Written in the order onTransact reads them, pan change then tilt change.
					data.writeInt(panChange);
					data.writeInt(tiltChange);
					if (!remote.transact(KubiServiceStub.TRANSACTION_moveBy, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						KubiServiceStub.getDefaultImpl().moveBy(panChange, tiltChange);
						return ;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setTarget(int pan, int tilt) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(pan);
					data.writeInt(tilt);
					if (!remote.transact(KubiServiceStub.TRANSACTION_setTarget, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						KubiServiceStub.getDefaultImpl().setTarget(pan, tilt);
						return ;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setOrientation(float pan, float tilt, float roll) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Written as pan, tilt, roll to match the three readFloat calls in onTransact.
					data.writeFloat(pan);
					data.writeFloat(tilt);
					data.writeFloat(roll);
					if (!remote.transact(KubiServiceStub.TRANSACTION_setOrientation, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						KubiServiceStub.getDefaultImpl().setOrientation(pan, tilt, roll);
						return ;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isMoving() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean res = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!remote.transact(KubiServiceStub.TRANSACTION_isMoving, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						return KubiServiceStub.getDefaultImpl().isMoving();
					}
					reply.readException();
					res = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return res;
			}

			@Override
			public int getState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int res = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!remote.transact(KubiServiceStub.TRANSACTION_getState, data, reply, 0)
							&& (KubiServiceStub.getDefaultImpl() != null)) {
						return KubiServiceStub.getDefaultImpl().getState();
					}
					reply.readException();
					res = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return res;
			}
		}

	}
	
	// No-op implementation
	final class Default implements IKubiService {
		/**
		 * Every method here returns a fixed value and ignores its arguments, so it can be stored
		 * as a fallback.
		 */
		@Override
		public final int getState() throws RemoteException {
			return 0;
		}

		@Override
		public final void setOrientation(float pan, float tilt, float roll) throws RemoteException {}

		@Override
		public final void moveBy(int panChange, int tiltChange) throws RemoteException {}

		@Override
		public final void setDevice(KubiDevice device) throws RemoteException {}

		@Override
		public final IBinder asBinder() {
			return null;
		}

		@Override
		public final void setTarget(int pan, int tilt) throws RemoteException {}

		@Override
		public final boolean isConnected() throws RemoteException {
			return false;
		}

		@Override
		public final boolean isScanning() throws RemoteException {
			return false;
		}

		@Override
		public final void connect() throws RemoteException {}

		@Override
		public final KubiDevice getDevice() throws RemoteException {
			return null;
		}

		@Override
		public final float getPan() throws RemoteException {
			return 0.0F;
		}

		@Override
		public final float getTilt() throws RemoteException {
			return 0.0F;
		}

		@Override
		public final boolean isMoving() throws RemoteException {
			return false;
		}
	}
}
