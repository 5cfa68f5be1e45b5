package us.zoom.sdk;

/**
 * How a free meeting that has run out can be upgraded: by the gift link, or by the account's admin.
 */
public enum FreeMeetingNeedUpgradeType {
    BY_ADMIN,
    BY_GIFTURL
}
