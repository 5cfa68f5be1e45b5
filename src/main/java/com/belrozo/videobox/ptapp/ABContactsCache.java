/*
 * Keeps a map from formatted phone number to the first address-book contact with that number,
 * built by reload on the first lookup. reload also registers a ContentObserver on whichever
 * ContentResolver the application returns now, so a change in the address book rebuilds the map on
 * the main thread and then calls every registered IABContactsCacheListener. Each rebuild compares
 * the new keys with the previous map to record which numbers appeared, and getNewPhoneNos hands
 * these out as a copy. Lookups and rebuilds all lock the same instance, so a lookup never sees a
 * half-built map.
 */
package com.belrozo.videobox.ptapp;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

/**
 * The device's address book, by phone number (in the E.164 form), read when first asked and again whenever the
 * address book changes; the listeners then hear of it.
 */
public class ABContactsCache {

    private static final String TAG = "ABContactsCache";
    /**
     * Created on the first getInstance, under the class lock, and kept after that.
     */
    private static ABContactsCache instance;

    private final ListenerList listeners = new ListenerList();
    /**
     * Null until the first reload, and set back to null while a new resolver is taken on; keys are
     * formatted numbers, so a lookup must pass a number in that same form.
     */
    private HashMap<String, Contact> contactsByNumber;
    private List<String> newPhoneNos = new ArrayList<>();
    private ContentResolver resolver;
    private ContentObserver observer;

    public static synchronized ABContactsCache getInstance() {
        if (instance == null) {
            instance = new ABContactsCache();
        }
        return instance;
    }

    public interface IABContactsCacheListener extends IListener {
        void onContactsCacheUpdated();
    }

    public static class Contact {
        /**
         * Both of its fields are null.
         */
        private static final Contact INVALID = new Contact(null, null);

        public final String displayName;
        public final String number;

        Contact(String displayName, String number) {
            this.displayName = displayName;
            this.number = number;
        }

        public String getDisplayPhoneNumber() {
            return number;
        }

        /** Stands for no contact. */
        public static Contact invalidInstance() {
            return INVALID;
        }
    }

    public void addListener(IABContactsCacheListener listener) {
        listeners.add(listener);
    }

    public synchronized Contact getFirstContactByPhoneNumber(String phoneNumber) {
        // Reloads on first use, or when the application now returns a different ContentResolver
        // from the one being watched.
        if (contactsByNumber == null || resolver != VideoBoxApplication.getNonNullInstance().getContentResolver()) {
            reload();
        }
        // Null when no contact has this exact formatted number.
        return contactsByNumber.get(phoneNumber);
    }

    /** The numbers that the last change of the address book added. */
    public synchronized List<String> getNewPhoneNos() {
        // A copy, because the next reload replaces the list.
        return new ArrayList<>(newPhoneNos);
    }

    private synchronized void reload() {
        ContentResolver current = VideoBoxApplication.getNonNullInstance().getContentResolver();
        if (resolver != current) {
            // the SDK now runs on another application context: watch its address book
            if (observer != null) {
                resolver.unregisterContentObserver(observer);
            }
            resolver = current;
            // The main-looper handler makes both the rebuild and the listener calls run on the
            // main thread.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    reload();
                    for (IListener listener : listeners.getAll()) {
                        ((IABContactsCacheListener) listener).onContactsCacheUpdated();
                    }
                }
            };
            resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
            // Treats the new resolver's address book as a first load, so none of its numbers are
            // reported as new.
            contactsByNumber = null;
        }
        HashMap<String, Contact> contacts = new HashMap<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            // A null cursor leaves the map empty.
            while (cursor != null && cursor.moveToNext()) {
                String number = NumberFormatUtil.formatNumber(cursor.getString(1));
                // Numbers that do not format are skipped; when several contacts share a number,
                // the first row read wins.
                if (number != null && !contacts.containsKey(number)) {
                    contacts.put(number, new Contact(cursor.getString(0), number));
                }
            }
        } catch (RuntimeException e) {
            // Whatever was read before the failure, possibly nothing, still replaces the old map
            // below.
            ZMLog.e(TAG, e, "[reload] address book not readable");
        }
        List<String> added = new ArrayList<>();
        for (String number : contacts.keySet()) {
            // On a first load nothing counts as new. With old keys {A, B} and new keys {B, C},
            // only C is recorded; removed numbers are not tracked.
            if (contactsByNumber != null && !contactsByNumber.containsKey(number)) {
                added.add(number);
            }
        }
        newPhoneNos = added;
        contactsByNumber = contacts;
    }
}
