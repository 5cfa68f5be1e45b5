package us.zoom.sdk;

/**
 * Names the room-system invite in the log.
 */
final class RoomSystemLog {
    private RoomSystemLog() {
    }
}
