/*
 * Holds integer IDs that customize a notification: title and text, two small icons, a background
 * color and a large icon. Values come from the six-argument constructor or from the individual
 * setters, and nothing is validated. The no-argument constructor leaves every ID at 0.
 */
package us.zoom.sdk;

/**
 * The data used in meeting/share for customized the notification.
 */
public class CustomizedNotificationData {

    /**
     * Package-visible, so code in the same package can read these fields directly without the
     * getters.
     */
    int contentTitleId;
    int contentTextId;
    int smallIconId;
    int smallIconForLorLaterId;
    int bgColorId;
    int largeIconId;

    public CustomizedNotificationData(){}

    /**
     * Arguments map one-to-one onto the fields in declaration order.
     */
    public CustomizedNotificationData(int contentTitleId, int contentTextId, int smallIconId
            , int smallIconForLorLaterId, int bgColorId, int largeIconId) {
        this.contentTitleId = contentTitleId;
        this.contentTextId = contentTextId;
        this.smallIconId = smallIconId;
        this.smallIconForLorLaterId = smallIconForLorLaterId;
        this.bgColorId = bgColorId;
        this.largeIconId = largeIconId;
    }

    public int getContentTitleId() {
        return contentTitleId;
    }

    public void setContentTitleId(int contentTitleId) {
        this.contentTitleId = contentTitleId;
    }

    public int getContentTextId() {
        return contentTextId;
    }

    public void setContentTextId(int contentTextId) {
        this.contentTextId = contentTextId;
    }

    public int getSmallIconId() {
        return smallIconId;
    }

    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }

    public int getSmallIconForLorLaterId() {
        return smallIconForLorLaterId;
    }

    public void setSmallIconForLorLaterId(int smallIconForLorLaterId) {
        this.smallIconForLorLaterId = smallIconForLorLaterId;
    }

    public int getBgColorId() {
        return bgColorId;
    }

    public void setBgColorId(int bgColorId) {
        this.bgColorId = bgColorId;
    }

    public int getLargeIconId() {
        return largeIconId;
    }

    public void setLargeIconId(int largeIconId) {
        this.largeIconId = largeIconId;
    }
}
