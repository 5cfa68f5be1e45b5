/*
 * Parses redirect pages by reading target addresses from script setTimeout redirects, then meta
 * refresh tags, then var imglinks, links and test_url declarations. It stops at the first form
 * that yields a link. The results become LineUnits for LineHandler, and a null result defers the
 * page to the next handler.
 */
package com.garsadex.ssl.service.line;

import com.garsadex.bugreport.logger.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebAgentHandler extends LineHandler {
	
	private static final String TAG = WebAgentHandler.class.getSimpleName();

	@Override
	protected ArrayList<LineUnit> getLines(String content) {
		if (null == content || content.length() <= 0) {
			return null;
		}
		
		Log.debug(TAG, "begin WebAgent getLine.");
		ArrayList<LineUnit> lines = new ArrayList<LineUnit> ();
		
		int index = 0;
		LineUnit lineUnit = null;
		// parser {script} TAG
		Pattern p = Pattern.compile("<script>setTimeout\\(\"window.location=(\\s*)'([^']+)'");
		Matcher m = p.matcher(content);
		while (m.find()) {
		    if (index < lines.size()) {
                lineUnit = lines.get(index);
                if (lineUnit != null) {
                    lineUnit.lineLink = m.group(2);
                    lines.set(index, lineUnit);
                }
            }else {
                lineUnit = new LineUnit();
                lineUnit.lineLink = m.group(2);
                lines.add(lineUnit);
            }
			index++;
		}
		
		// parser META TAG
		if (index <= 0) {
			p = Pattern.compile("<meta http-equiv=\"refresh\" content=\"\\d+;url=(\\s*)([^\"]+)\">");
			m = p.matcher(content);
			while (m.find()) {
			    if (index < lines.size()) {
                    lineUnit = lines.get(index);
                    if (lineUnit != null) {
                        lineUnit.lineLink = m.group(2);
                        lines.set(index, lineUnit);
                    }
                }else {
                    lineUnit = new LineUnit();
                    lineUnit.lineLink = m.group(2);
                    lines.add(lineUnit);
                }
				index++;
			}
			
			// parser variable
			if (index <= 0) {
			    index = getVarLinks(lines, content);
			    if (0 == index) {
                    return null;
                }
			}
		}
		
		return lines;
	}

	/**
	 * Returns the number of links read, not the number of units, and pairs images with links by
	 * position. For example, test_url "/t", imglinks "a|b" and links "p|q|r" give units (a/t, p),
	 * (b/t, q) and (no image, r), and a result of 3.
	 */
	private int getVarLinks(ArrayList<LineUnit> lines, String content) {

		// 解析test_url，附加在每个图片地址后
		Pattern p = Pattern.compile("var test_url(\\s*)=(\\s*)\"([^\"]+)\"");
		Matcher m = p.matcher(content);
		// Without a test_url declaration, nothing is appended to the image entries.
		String test_url = "";
		if (m.find()) {
			test_url = m.group(3);
		}

		// 解析line图片地址
		String[] tmp = null;
		String imgUrl = null;
		p = Pattern.compile("var imglinks(\\s*)=(\\s*)\"([^\"]+)\"");
		m = p.matcher(content);
		while (m.find()) {
			tmp = m.group(3).split("\\|");
			for (String each : tmp) {
				LineUnit lineUnit = new LineUnit();
				imgUrl = each + test_url;
				lineUnit.lineImg = imgUrl;
				lines.add(lineUnit);
			}
		}

		tmp = null;
		p = Pattern.compile("var links(\\s*)=(\\s*)\"([^\"]+)\"");
		m = p.matcher(content);
		int index = 0;
		// index carries across several var links declarations, so their entries continue the same
		// positional pairing.
		while (m.find()) {
            tmp = m.group(3).split("\\|");
		    for (String each : tmp) {
		        LineUnit lineUint;
		        if(index < lines.size()){
		            lineUint = lines.get(index);
		            if(null != lineUint){
		                lineUint.lineLink = each;
		                lines.set(index, lineUint);
		            }
		        }else{
		            lineUint = new LineUnit();
		            lineUint.lineLink = each;
                    lines.add(lineUint);
		        }
		        index++;
            }
		}

		return index;
	}
}
