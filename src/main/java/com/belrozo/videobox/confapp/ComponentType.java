/*
 * Names component kinds as int constants numbered 0 to 6, with zero as the default kind.
 */
package com.belrozo.videobox.confapp;

public interface ComponentType {
   static final int ComponentType_Def = 0;
   static final int ComponentType_Chat = 1;
   static final int ComponentType_FT = 2;
   static final int ComponentType_AUDIO = 3;
   static final int ComponentType_VIDEO = 4;
   static final int ComponentType_AS = 5;
   static final int ComponentType_CC = 6;
}
