package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

/** Adapter of a {@link SwipeRefreshPinnedSectionRecyclerView} whose section rows stick to the top of the list. */
public interface IPinnedSectionAdapter {

    /** Whether the row at the adapter position starts a section. */
    boolean isPinnedSection(int position);
}
