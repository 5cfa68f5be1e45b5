/*
 * Outcomes of calling out to a room system, from unknown through success, ringing and failures.
 */
package us.zoom.sdk;

/**
 * Connect Room System Status.
 */
public enum CallOutRoomSystemStatus {
    CallOutRoomSystem_Unknown,
    CallOutRoomSystem_Success,
    CallOutRoomSystem_Ring,
    CallOutRoomSystem_Timeout,
    CallOutRoomSystem_Failed,
    CallOutRoomSystem_Decline,
    CallOutRoomSystem_Busy
}
