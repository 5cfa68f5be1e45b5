/*
 * Holds one device entry for a room invite: a name, an IP address, an E.164 number and two integer
 * codes. The getters and setters read and replace these values without any checks.
 */
package com.belrozo.videobox.confapp;

public class InviteRoomDeviceInfo {
    private String name;
    private String ip;
    private String e164num;
    /**
     * These defaults (1 and 2) remain in effect when the no-argument constructor is used and
     * setType or setEncrypted_type is never called.
     */
    private int type = 1;
    private int encrypted_type = 2;

    public InviteRoomDeviceInfo() {

    }

    /**
     * macronType is stored in type, so getType returns it. No argument is validated, and null
     * strings are kept as given.
     */
    public InviteRoomDeviceInfo(String name, String ip, String e164num, int macronType,
                                int encryptedType) {
        this.name = name;
        this.ip = ip;
        this.e164num = e164num;
        this.type = macronType;
        this.encrypted_type = encryptedType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getE164num() {
        return e164num;
    }

    public void setE164num(String e164num) {
        this.e164num = e164num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEncrypted_type() {
        return encrypted_type;
    }

    public void setEncrypted_type(int encrypted_type) {
        this.encrypted_type = encrypted_type;
    }

}
