package us.zoom.sdk;

/**
 * Connect Room System Status.
 */
public interface CallOutRoomSystemStatus {

    /**
     * Unknown is 0, which is the same value as an unset int.
     */
    int CallOutRoomSystem_Unknown     	  = 0;
    int CallOutRoomSystem_Success         = 1;
    int CallOutRoomSystem_Ring         	  = 2;
    int CallOutRoomSystem_Timeout      	  = 3;
    int CallOutRoomSystem_Failed     	  = 4;

}
