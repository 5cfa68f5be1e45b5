package us.zoom.androidlib.widget;

import android.graphics.drawable.Drawable;

/** A menu entry with an action code, a label and an optional icon. */
public class ZMSimpleMenuItem implements IZMMenuItem {

    private int action;
    private String label;
    private Drawable icon;
    private boolean selected;

    public ZMSimpleMenuItem() {
    }

    public ZMSimpleMenuItem(int action, String label) {
        this.action = action;
        this.label = label;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getSubLabel() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public String getIconPath() {
        return null;
    }

    @Override
    public int getTextColor() {
        return 0;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isMultiLabelStyle() {
        return false;
    }
}
