/*
 * Tests how PhoneSearchHelper maps a phone number to a name, using a fake address book provider
 * and the stub engines. Each test signs in and registers a listener that collects evicted numbers
 * into a set. The tests check that a number resolves to a contact, a buddy or the signed-in user,
 * and that differently formatted forms of one number give the same name. They also check that a
 * buddy change, or an address book change notification, drops cached results and reports the
 * affected numbers to the listener. The helper is a singleton, so the listener is added before
 * each test and removed after it.
 */
package com.belrozo.videobox.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.belrozo.stub.PTEngine;
import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhoneSearchHelperTest {

    /** The device's address book: names and numbers as a user typed them. */
    public static class AddressBook extends ContentProvider {
        /**
         * The rows are static because Robolectric creates its own provider instance, which the
         * tests cannot reach; signIn clears them because they outlive each test. Each row must
         * have as many values as the caller's projection has columns, in the same order, because
         * MatrixCursor.addRow rejects a row of the wrong length.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns all rows whatever the selection or args, so matching a number to
            // a row is left to the caller.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Set<String> evicted = new HashSet<>();
    /**
     * Adds every number handed to the listener to the set; JUnit creates a new test instance for
     * each test, so each test starts with an empty set.
     */
    private final PhoneSearchHelper.NumberCacheListener listener = evicted::addAll;

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        AddressBook.rows.clear();
        // Registers AddressBook under the contacts authority, so queries the helper makes to the
        // contacts provider reach these rows.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        VideoBoxApplication.initialize(app, 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Lina");
        SipEngine.setMyNumbers("801", "+16505550000", "+16505550001");
        PhoneSearchHelper.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        PhoneSearchHelper.getInstance().removeListener(listener);
        SipEngine.reset();
    }

    @Test
    public void numberResolvesToContactBuddyOrMeAndBuddyChangeClearsItsNumbers() {
        AddressBook.rows.add(new String[] {"Ann Lee", "(650) 555-0100"});
        PhoneSearchHelper helper = PhoneSearchHelper.getInstance();
        // The row stores "(650) 555-0100", yet the country-code form and the spaced form both
        // resolve to it, so the lookup must match numbers across formats.
        assertEquals("Ann Lee", helper.getDisplayNameWithCache("+16505550100", false));
        assertEquals("Ann Lee", helper.getDisplayNameWithCache("650 555 0100", false));

        PTEngine.setBuddy("bob@atwork", "Bob", "802", "+16505550102");
        assertEquals("Bob", helper.getDisplayNameWithCache("802", false));
        assertEquals("Bob", PhoneSearchHelper.getDisplayNameByNumber("+16505550102"));
        assertEquals("bob@atwork", PhoneSearchHelper.getZoomBuddyByNumber("802").getJid());

        // With the second number dropped and the name changed, the listener is expected to receive
        // exactly {"802"}. Right after the eviction, a call with true returns null, while a call
        // with false resolves the new name.
        PTEngine.setBuddy("bob@atwork", "Robert", "802");
        assertEquals(Set.of("802"), evicted);
        assertNull(helper.getDisplayNameWithCache("802", true));
        assertEquals("Robert", helper.getDisplayNameWithCache("802", false));

        // Both of the user's own numbers set in signIn map to the signed-in user's entry. A number
        // with no contact, buddy or own match gives null.
        assertEquals("u-me", PhoneSearchHelper.getImAddrBookItemByNumber("+16505550001").getJid());
        assertEquals("Lina", PhoneSearchHelper.getImAddrBookItemByNumber("801").getScreenName());
        assertNull(PhoneSearchHelper.getImAddrBookItemByNumber("803"));
    }

    @Test
    public void addressBookChangeDropsContactResultsAndReportsNewNumbers() {
        AddressBook.rows.add(new String[] {"Cy", "+16505550110"});
        PhoneSearchHelper helper = PhoneSearchHelper.getInstance();
        assertEquals("Cy", helper.getDisplayNameWithCache("+16505550110", false));
        // A number with an @domain suffix resolves to the same contact as the bare number.
        assertEquals("Cy", helper.getDisplayNameWithCache("+16505550110@pbx.example", false));

        AddressBook.rows.set(0, new String[] {"Cyrus", "+16505550110"});
        AddressBook.rows.add(new String[] {"Dee", "+16505550111"});
        // The notification is followed by idling the main looper, so any content observer callback
        // queued there runs before the assertions.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        // containsAll is used rather than equals because the set may also hold other numbers
        // evicted during the test.
        assertTrue(evicted.containsAll(Set.of("+16505550110", "+16505550111")));
        assertEquals("Cyrus", helper.getDisplayNameWithCache("+16505550110", false));
        // The suffixed form also yields the new name, so its cached result was dropped along with
        // the bare number's.
        assertEquals("Cyrus", helper.getDisplayNameWithCache("+16505550110@pbx.example", false));
    }
}
