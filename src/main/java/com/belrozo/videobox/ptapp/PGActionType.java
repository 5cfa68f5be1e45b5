/*
 * Integer codes for group and buddy actions, ranging from none (zero) to moving a buddy (six).
 */
package com.belrozo.videobox.ptapp;

public interface PGActionType {
    final int PGActionType_None = 0;
    final int PGActionType_CreateGroup  = 1;
    final int PGActionType_UpdateGroup  = 2;
    final int PGActionType_DelGroup     = 3;
    final int PGActionType_AddBuddy     = 4;
    final int PGActionType_RemoveBuddy   = 5;
    final int PGActionType_MoveBuddy   = 6;
}
