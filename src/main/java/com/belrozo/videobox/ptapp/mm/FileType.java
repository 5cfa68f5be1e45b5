/*
 * Integer codes for kinds of file; FileType_Picture and FileType_JPG share the value 1, so code 1
 * stands for both.
 */
package com.belrozo.videobox.ptapp.mm;

public interface FileType {
    static final int FileType_OtherFile 	= 100;
    static final int FileType_Audio 		= 2;
	static final int FileType_Video 		= 3;
	static final int FileType_Picture		= 1;
	static final int FileType_PNG 			= 4;
	static final int FileType_GIF			= 5;
	static final int FileType_JPG			= 1;
	static final int FileType_CodeSnippet	= 6;
	static final int FileType_Integration	= 7;
}
