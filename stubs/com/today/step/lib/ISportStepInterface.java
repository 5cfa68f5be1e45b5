/*
 * Stand-in for the step counter library's AIDL interface of its service (com.today.step.lib, not served), written
 * by hand. The service runs in the app's process, so the binder is always the local Stub.
 */
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISportStepInterface extends IInterface {

    /** Answers while the service is alive. */
    void check() throws RemoteException;

    int getCurrentTimeSportStep() throws RemoteException;

    /** Today's record, as a JSON array of {today, date, step}. */
    String getTodaySportStepArray() throws RemoteException;

    /** The record of the day "yyyy-MM-dd", as a JSON array. */
    String getTodaySportStepArrayByDate(String date) throws RemoteException;

    /** The records of the given number of days from the day "yyyy-MM-dd", as a JSON array. */
    String getTodaySportStepArrayByStartDateAndDays(String date, int days) throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {

        private static final String DESCRIPTOR = "com.today.step.lib.ISportStepInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportStepInterface asInterface(IBinder binder) {
            return null == binder ? null : (ISportStepInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
