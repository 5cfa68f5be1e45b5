/*
 * Integer constants naming resource kinds, numbered from zero for not set through four.
 */
package com.belrozo.videobox.ptapp.mm;

public interface ResourceType {
	   int ResourceType_NOT_SET = 0;
	   int ResourceType_DESKTOP = 1;
	   int ResourceType_PHONE = 2;
	   int ResourceType_PAD = 3;
	   int ResourceType_PZR = 4;
}
