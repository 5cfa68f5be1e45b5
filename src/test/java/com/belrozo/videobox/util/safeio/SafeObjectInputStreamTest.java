/*
 * Checks that SafeObjectInputStream reads back objects of allowed classes and refuses others with
 * ClassNotFoundException. roundTrip writes a value with the standard ObjectOutputStream into
 * memory and reads it back through SafeObjectInputStream, so each assertion covers one full write
 * and read.
 */
package com.belrozo.videobox.util.safeio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belrozo.nydus.VideoCapCapability;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.view.bookmark.BookmarkItem;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SafeObjectInputStreamTest {

    private static Object roundTrip(Object value) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the writer flushes all its bytes before toByteArray copies them.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (SafeObjectInputStream in = new SafeObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void listedClassesAreReadAndOthersRefused() throws Exception {
        ArrayList<BookmarkItem> bookmarks = new ArrayList<>();
        bookmarks.add(new BookmarkItem("Docs", "https://example.com/docs"));
        @SuppressWarnings("unchecked")
        List<BookmarkItem> read = (List<BookmarkItem>) roundTrip(bookmarks);
        assertEquals("https://example.com/docs", read.get(0).getItemUrl());

        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("a", 1);
        assertEquals(counts, roundTrip(counts));
        assertEquals("g1", ((GroupAction) roundTrip(new GroupAction(2, "g1"))).getGroupId());
        // Arrays are checked too: an array of one VideoCapCapability comes back with length 1.
        assertEquals(1, ((VideoCapCapability[]) roundTrip(new VideoCapCapability[]{new VideoCapCapability()})).length);

        // Each of these must raise ClassNotFoundException. A successful read reaches fail, and any
        // other exception propagates and fails the test.
        for (Object refused : new Object[]{new Date(), new LinkedList<>(List.of("x"))}) {
            try {
                roundTrip(refused);
                fail(refused.getClass() + " was read");
            } catch (ClassNotFoundException expected) {
            }
        }
    }
}
