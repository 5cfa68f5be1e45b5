package com.garsadex.ssl.service.utils.xml;

import android.util.Xml;

import com.garsadex.bugreport.logger.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads server XML into maps. The result maps the root element's name to its value. An element
 * without attributes or child elements is its trimmed text (a String). Any other element is a
 * HashMap of its attributes and children, where a child name that repeats maps to an ArrayList
 * of the values in document order.
 */
public class XmlReader {
    private static final String TAG = "XmlReader";

    /**
     * Returns null for null or empty input, input without an element, or malformed XML.
     */
    public static Map<String, Object> parse(String xml) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int type = parser.next();
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next();
            }
            if (type != XmlPullParser.START_TAG) {
                return null;
            }
            HashMap<String, Object> root = new HashMap<String, Object>();
            String name = parser.getName();
            root.put(name, readElement(parser));
            return root;
        } catch (XmlPullParserException e) {
            Log.warn(TAG, "Invalid xml.", e);
        } catch (IOException e) {
            Log.warn(TAG, "Cannot read xml.", e);
        }
        return null;
    }

    /**
     * Called on the element's START_TAG; returns on its END_TAG.
     */
    @SuppressWarnings("unchecked")
    private static Object readElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }

        boolean hasChild = false;
        StringBuilder text = new StringBuilder();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                hasChild = true;
                String name = parser.getName();
                Object value = readElement(parser);
                Object old = map.get(name);
                if (old == null) {
                    map.put(name, value);
                } else if (old instanceof ArrayList) {
                    ((ArrayList<Object>) old).add(value);
                } else {
                    ArrayList<Object> list = new ArrayList<Object>();
                    list.add(old);
                    list.add(value);
                    map.put(name, list);
                }
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }

        if (!hasChild && map.isEmpty()) {
            return text.toString().trim();
        }
        return map;
    }
}
