/*
 * Parses a line-selection page that lists each line as an image tag followed by a win_location or
 * requestOnHttp call. It pairs images and calls by order of appearance into LineUnits for
 * LineHandler to probe.
 */
package com.garsadex.ssl.service.line;

import com.garsadex.bugreport.logger.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiLineHandler extends LineHandler {
	
	private static final String TAG = MultiLineHandler.class.getSimpleName();

	@Override
	public ArrayList<LineUnit> getLines(String content) {
		if (content == null || content.length() <= 0) {
			return null;
		}
		Log.debug(TAG, "begin mutilLine getLine.");
		ArrayList<LineUnit> lines = new ArrayList<LineUnit>();
		int index = 0;
		LineUnit lineUnit = null;
		// 解析line图片地址
		Pattern p = Pattern.compile("<img src=\"([^\"]+)\"");
		Matcher m = p.matcher(content);
		// Each image source starts a unit that has only lineImg set.
		while (m.find()) {
			lineUnit = new LineUnit();
			lineUnit.lineImg = m.group(1);
			lines.add(lineUnit);
		}

		// 解析line地址
		p = Pattern.compile("win_location\\(\"([^\"]+)\"");
		m = p.matcher(content);
		while (m.find()) {
		    // Links are matched to units by position. With two images and three links, the first
		    // two units get both fields and a third unit holds only a link.
		    if (index < lines.size()) {
                lineUnit = lines.get(index);
                if (lineUnit != null) {
                    lineUnit.lineLink = m.group(1);
                    lines.set(index, lineUnit);
                }
            }else{
                lineUnit = new LineUnit();
                lineUnit.lineLink = m.group(1);
                lines.add(lineUnit);
            }
			index++;
		}

		// requestOnHttp calls are read only when there is no win_location call. If neither form
		// yields a link, null is returned even when images were found, which hands the page to the
		// next handler.
		if (index <= 0) {
			p = Pattern.compile("requestOnHttp\\(\"([^\"]+)\"");
			m = p.matcher(content);
			while (m.find()) {
				if (index < lines.size()) {
                    lineUnit = lines.get(index);
                    if (lineUnit != null) {
                        lineUnit.lineLink = m.group(1);
                        lines.set(index, lineUnit);
                    }
                }else {
                    lineUnit = new LineUnit();
                    lineUnit.lineLink = m.group(1);
                    lines.add(lineUnit);
                }
				index++;
			}
			if (0 == index) {
				Log.error(TAG, "multi line get failed." + content);
				return null;
			}
		}
		
		return lines;
	}

}
