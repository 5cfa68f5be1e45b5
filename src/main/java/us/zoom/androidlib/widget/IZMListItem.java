package us.zoom.androidlib.widget;

/** Marks the items that list adapters of the SDK hold. */
public interface IZMListItem {
}
