package com.selnotro.atwork.infrastructure.newmessage.messageEnum;

/**
 * Kind of sender or receiver of a message.
 */
public enum ParticipantType {

    User,

    Discussion,

    App;

    public String stringValue() {
        return name().toUpperCase();
    }

    /**
     * Case-insensitive; anything unknown is a user.
     */
    public static ParticipantType toParticipantType(String value) {
        if (null != value) {
            for (ParticipantType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
        }
        return User;
    }
}
