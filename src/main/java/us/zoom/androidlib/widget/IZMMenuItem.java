package us.zoom.androidlib.widget;

import android.graphics.drawable.Drawable;

/** An entry of a menu list: a label, optionally a second label and an icon. */
public interface IZMMenuItem {

    String getLabel();

    String getSubLabel();

    Drawable getIcon();

    /** A path or URL of the icon image, or null when the item has none. */
    String getIconPath();

    /** The label colour, or 0 to keep the layout's colour. */
    int getTextColor();

    boolean isSelected();

    /** Whether the item is shown with its label and sub label side by side. */
    boolean isMultiLabelStyle();
}
