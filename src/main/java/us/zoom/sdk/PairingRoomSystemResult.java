package us.zoom.sdk;

/**
 * Result codes for pairing a room system. 1 is success; every other value is a failure or unknown.
 */
public interface PairingRoomSystemResult {
    int PairingRoomSystem_Unknown = 0;
    int PairingRoomSystem_Success = 1;
    int PairingRoomSystem_Meeting_Not_Exist = 2;
    int PairingRoomSystem_Paringcode_Not_Exist = 3;
    int PairingRoomSystem_No_Privilege = 4;
    int PairingRoomSystem_Other_Error = 5; //other error
}
