/*
 * Checks that the template parser turns a JSON object with a head text and a list of body texts
 * into a template, and returns null for input it cannot use.
 */
package com.belrozo.videobox.messagetemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageTemplateParserTest {

    @Test
    public void templateOfGoodJsonAndNoneOfBad() {
        MessageTemplate template = MessageTemplateParser.parse2(
                "{\"head\":{\"text\":\"Weekly sync\"},\"body\":[{\"text\":\"Mon 10:00\"},{\"text\":\"Room 4\"}]}");
        assertEquals("Weekly sync", template.getHead());
        assertEquals(List.of("Mon 10:00", "Room 4"), template.getBody());

        // Truncated JSON, a top-level array and an empty string each give null rather than
        // throwing.
        assertNull(MessageTemplateParser.parse2("{\"head\":{\"text\":"));
        assertNull(MessageTemplateParser.parse2("[{\"head\":{\"text\":\"x\"}}]"));
        assertNull(MessageTemplateParser.parse2(""));
    }
}
