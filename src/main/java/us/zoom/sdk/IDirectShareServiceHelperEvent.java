package us.zoom.sdk;

/**
 * Direct share's status; while it needs a meeting number or pairing code, the handler takes one.
 */
public interface IDirectShareServiceHelperEvent {
    void onDirectShareStatusUpdate(DirectShareStatus status, IDirectShareViaMeetingIDOrPairingCodeHandler handler);
}
