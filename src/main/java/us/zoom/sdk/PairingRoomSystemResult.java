package us.zoom.sdk;

/**
 * Results of pairing a room system. Only Success succeeds; every other value is a failure or unknown.
 */
public enum PairingRoomSystemResult {
    PairingRoomSystem_Unknown,
    PairingRoomSystem_Success,
    PairingRoomSystem_Meeting_Not_Exist,
    PairingRoomSystem_Paringcode_Not_Exist,
    PairingRoomSystem_No_Privilege,
    PairingRoomSystem_Other_Error //other error
}
