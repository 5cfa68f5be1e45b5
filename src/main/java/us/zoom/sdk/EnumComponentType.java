package us.zoom.sdk;

/**
 * A part of the meeting with its own session: default, chat, file transfer, audio, video, screen share.
 */
public enum EnumComponentType {
    EnumComponentType_Def,
    EnumComponentType_Chat,
    EnumComponentType_FT,
    EnumComponentType_AUDIO,
    EnumComponentType_VIDEO,
    EnumComponentType_AS
}
