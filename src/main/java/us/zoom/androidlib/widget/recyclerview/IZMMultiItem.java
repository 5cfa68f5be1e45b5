package us.zoom.androidlib.widget.recyclerview;

/** An item of a {@link ZMBaseMultiItemRecyclerViewAdapter}, telling the row type that shows it. */
public interface IZMMultiItem {

    /** One of the types registered with {@link ZMBaseMultiItemRecyclerViewAdapter#addItemType(int, int)}. */
    int getItemType();
}
