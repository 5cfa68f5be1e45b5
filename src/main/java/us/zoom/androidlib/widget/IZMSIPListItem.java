package us.zoom.androidlib.widget;

/** A row of a phone call list, named by the id of its call. */
public interface IZMSIPListItem {

    String getId();

    String getLabel();

    String getSubLabel();
}
