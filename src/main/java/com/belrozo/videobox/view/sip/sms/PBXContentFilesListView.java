/*
 * Lists the file messages of one session in a swipe-to-refresh view, either as a linear file list
 * or as an image grid, replacing adapter and layout manager when the mode changes. Loads read the
 * session that SipMessageManager returns for sessionId. The first page takes up to 30 messages
 * from index 0; later refreshes and load-more ask the session for page info anchored on an id
 * reported by the adapter. fetchItems turns each message in that range into a PBXFileItem. The
 * session id must be set or restored before loading, otherwise loads return without changing
 * anything. Clicks pass file ids on to the registered listener.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.sip.server.SipMessageManager;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.GridDecoration;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.SwipeRefreshPinnedSectionRecyclerView;
import us.zoom.videomeetings.R;

public class PBXContentFilesListView extends SwipeRefreshPinnedSectionRecyclerView
        implements BaseRecyclerViewAdapter.OnRecyclerViewListener, SwipeRefreshPinnedSectionRecyclerView.OnLoadListener {
    public static final int MODE_FILES = 0;
    public static final int MODE_IMAGES = 1;

    /**
     * Cap on the first page only, e.g. a total count of 12 loads 12 items and 80 loads 30; later
     * pages take their size from the session's page info.
     */
    private static final int PAGE_SIZE = 30;

    private static final String LOG_TAG = "PBXContentFilesListView";

    private PBXFileAdapter fileAdapter;
    private PBXImageAdapter imageAdapter;
    private OnPbxFileClickListener clickListener;
    private String sessionId;
    private View loadingView;
    private View emptyView;
    private TextView errorView;
    private View emptyContainer;
    /**
     * Grid spacing decoration created on the first setup in image mode and reused after that;
     * setup in file mode removes it, so the linear list is drawn without the grid gaps.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Starts in file mode, so the setupAdapter call in initView builds the file adapter and the
     * image adapter stays null until the mode changes.
     */
    private int viewMode = MODE_FILES;

    private Runnable reloadRunnable = new Runnable() {

        @Override
        public void run() {
            // refreshImages checks the mode itself, so running this in file mode has no effect.
            refreshImages();
        }
    };

    public PBXContentFilesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PBXContentFilesListView(Context context) {
        super(context);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Runs before any load, so the adapter for the current mode exists when refresh or
        // loadMore is called.
        setupAdapter();
        setOnLoadListener(this);
    }

    /**
     * 保存会话ID和父类的状态
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // The parent state and the session id are packed under the keys "superState" and
        // "sessionid", which onRestoreInstanceState reads back; both methods must keep the same
        // keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putString("sessionid", sessionId);
        return bundle;
    }

    /**
     * 恢复保存的状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle is passed to the parent unchanged, and sessionId keeps its
        // current value.
        if(state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            sessionId = bundle.getString("sessionid");
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 设置文件点击的监听事件
     */
    public void setOnPbxContentFileClickListener(OnPbxFileClickListener listener) {
        clickListener = listener;
    }

    /**
     * 设置当前视图（图片视图或者文件视图）
     */
    public final void setViewMode(int mode) {
        // Asking for the current mode returns early, which keeps the loaded pages; any other value
        // builds a fresh adapter and reloads from the session.
        if (mode == viewMode) {
            return;
        }
        viewMode = mode;
        setupAdapter();
        refresh();
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // File mode installs a new adapter and a linear layout manager and detaches the grid
        // decoration if one was created.
        if (viewMode == MODE_FILES) {
            fileAdapter = new PBXFileAdapter(getContext());
            getRecyclerView().setAdapter(fileAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            getRecyclerView().setLayoutManager(layoutManager);
            if (itemDecoration != null) {
                getRecyclerView().removeItemDecoration(itemDecoration);
            }
            fileAdapter.setOnRecyclerViewListener(this);
        } else {
            imageAdapter = new PBXImageAdapter(getContext());
            getRecyclerView().setAdapter(imageAdapter);
            // A pinned section header, and the footer when the last position is one, span the full
            // line of lineCount cells, while each image takes one cell; e.g. with 4 per line a
            // header fills all 4.
            final int lineCount = getResources().getInteger(R.integer.zm_content_max_images_each_line);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), lineCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (imageAdapter != null) {
                        if (imageAdapter.isPinnedSection(position)) {
                            return lineCount;
                        }
                        if (imageAdapter.hasFooter() && position == imageAdapter.getItemCount() - 1) {
                            return lineCount;
                        }
                    }
                    return 1;
                }
            });
            getRecyclerView().setLayoutManager(layoutManager);
            if (itemDecoration == null) {
                itemDecoration = new GridDecoration(10, 10);
            }
            getRecyclerView().addItemDecoration(itemDecoration);
            imageAdapter.setOnRecyclerViewListener(this);
        }
    }

    /**
     * 设置空视图
     */
    public void setupEmptyView(View view) {
        // A null view is ignored, leaving any container set earlier in place.
        if (view == null) {
            return;
        }
        this.emptyContainer = view;
        loadingView = view.findViewById(R.id.txtContentLoading);
        emptyView = view.findViewById(R.id.txtEmptyView);
        errorView = view.findViewById(R.id.txtLoadingError);
    }

    /**
     * 设置会话的ID
     */
    public void setSessionId(String newSessionId) {
        this.sessionId = newSessionId;
    }

    /**
     * 刷新图片
     */
    public final void refreshImages() {
        if (viewMode == MODE_IMAGES) {
            // Rebinds the loaded images without querying the session again.
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载下一页
     */
    public final void loadNextPage() {
        // In the layout editor preview no page is loaded.
        if (isInEditMode()) {
            return;
        }
        if (viewMode == MODE_IMAGES) {
            loadImages(false);
        } else {
            loadFiles(false);
        }
    }

    /**
     * 重载刷新图片或者文件列表
     */
    @Override
    public void refresh() {
        if (viewMode == MODE_IMAGES) {
            // The active adapter is cleared before the forced load, so the reload starts from the
            // first page.
            imageAdapter.clearData();
            loadImages(true);
        } else {
            fileAdapter.clearData();
            loadFiles(true);
        }
        // Loading runs synchronously in the calls above, so the refresh indicator can be stopped
        // straight away.
        setRefreshing(false);
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        if (viewMode == MODE_IMAGES) {
            loadImages(false);
        } else {
            loadFiles(false);
        }
    }

    /**
     * 加载图片用于展示
     */
    private void loadImages(boolean isForceLoad) {
        ZMLog.d(LOG_TAG, "loadImages, [isForceLoad:%s] [doRefresh:%s]", true, isForceLoad);
        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        SipMessageManager.getInstance();
        IPBXMessageSession sess = SipMessageManager.getSession(sessionId);
        if (sess == null) {
            return;
        }
        // An empty session returns here and leaves the adapter's current content untouched.
        int count = sess.getTotalCount();
        ZMLog.d(LOG_TAG, "loadImages, totalCount :" + count);
        if (count == 0) {
            return;
        }
        List<PBXFileItem> items = null;
        if (isForceLoad) {
            // With an empty adapter the first page is read from index 0 with min(count, 30) items;
            // otherwise the session computes a page around the adapter's refresh anchor id, and
            // its begin index and loaded count select the range.
            if (imageAdapter.getItemCount() == 0) {
                items = fetchItems(0, count > PAGE_SIZE ? PAGE_SIZE : count);
            } else {
                String id = imageAdapter.getRefreshAnchorId();
                if (ZmStringUtils.isEmptyOrNull(id)) {
                    return;
                }
                PhoneProtos.MessagesPageInfo info = sess.getRefreshPageInfo(id);
                if (info == null) {
                    return;
                }
                items = fetchItems(info.getBeginIndex(), info.getActualCountLoaded());
            }
        } else {
            // Load-more asks the session for the page following the adapter's load-more anchor id;
            // with no anchor or no page info nothing is added.
            String id = imageAdapter.getLoadMoreAnchorId();
            if (ZmStringUtils.isEmptyOrNull(id)) {
                return;
            }
            PhoneProtos.MessagesPageInfo info = sess.getMorePageInfo(id);
            if (info == null) {
                return;
            }
            items = fetchItems(info.getBeginIndex(), info.getActualCountLoaded());
        }
        // Items are null only when fetchItems had nothing to read; an empty list still adds
        // nothing but triggers a rebind.
        if (items != null) {
            imageAdapter.addItems(items);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载文件列表
     */
    private void loadFiles(boolean isForceLoad) {
        // Follows the same steps as loadImages, but fills fileAdapter.
        ZMLog.d(LOG_TAG, "loadFiles, [isForceLoad:%s] [doRefresh:%s]", true, isForceLoad);
        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        SipMessageManager.getInstance();
        IPBXMessageSession sess = SipMessageManager.getSession(sessionId);
        if (sess == null) {
            return;
        }
        int count = sess.getTotalCount();
        ZMLog.d(LOG_TAG, "loadFiles, totalCount :" + count);
        if (count == 0) {
            return;
        }
        List<PBXFileItem> items = null;
        if (isForceLoad) {
            if (fileAdapter.getItemCount() == 0) {
                items = fetchItems(0, count > PAGE_SIZE ? PAGE_SIZE : count);
            } else {
                String id = fileAdapter.getRefreshAnchorId();
                if (ZmStringUtils.isEmptyOrNull(id)) {
                    return;
                }
                PhoneProtos.MessagesPageInfo info = sess.getRefreshPageInfo(id);
                if (info == null) {
                    return;
                }
                items = fetchItems(info.getBeginIndex(), info.getActualCountLoaded());
            }
        } else {
            String id = fileAdapter.getLoadMoreAnchorId();
            if (ZmStringUtils.isEmptyOrNull(id)) {
                return;
            }
            PhoneProtos.MessagesPageInfo info = sess.getMorePageInfo(id);
            if (info == null) {
                return;
            }
            items = fetchItems(info.getBeginIndex(), info.getActualCountLoaded());
        }
        if (items != null) {
            fileAdapter.addItems(items);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取文件的list列表
     */
    private List<PBXFileItem> fetchItems(int from, int count) {
        // Returns null for a blank session id or a count of zero or less, and callers treat that
        // as nothing to add.
        if (ZmStringUtils.isEmptyOrNull(sessionId) || count <= 0) {
            return null;
        }
        SipMessageManager.getInstance();
        IPBXMessageSession sess = SipMessageManager.getSession(sessionId);
        if (sess == null) {
            return null;
        }
        List<PBXFileItem> items = new ArrayList<>();
        // Reads indices from through from + count - 1, e.g. from 30 with count 30 reads 30 to 59;
        // messages for which fromMessage returns null are skipped, so the list can be shorter than
        // count.
        for (int i = 0; i < count; i++) {
            PBXFileItem item = PBXFileItem.fromMessage(sess.getMessageAt(from + i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 点击条目时通知监听器
     */
    @Override
    public void onItemClick(View view, int position) {
        // In image mode the listener receives the clicked file id together with the ids of every
        // adapter entry that has a file, in adapter order.
        if (viewMode == MODE_IMAGES) {
            PBXImageAdapter.ImageItem2 item = imageAdapter.getItemAt(position);
            if (item == null || item.file == null)
                return;

            ArrayList<String> zfileIDs = new ArrayList<>();
            List<PBXImageAdapter.ImageItem2> listItems = imageAdapter.getData();
            for (PBXImageAdapter.ImageItem2 listItem : listItems) {
                if (listItem == null || listItem.file == null) {
                    continue;
                }
                zfileIDs.add(listItem.file.getFileId());
            }
            if (clickListener != null) {
                clickListener.onFileClick(item.file.getFileId(), zfileIDs);
            }
        } else {
            // In file mode the id list holds only the clicked file's id.
            PBXFileAdapter.FileItem item = fileAdapter.getItemAt(position);
            if (item == null || item.file == null) {
                return;
            }
            ArrayList<String> zfileIDs = new ArrayList<>();
            zfileIDs.add(item.file.getFileId());
            if (clickListener != null) {
                clickListener.onFileClick(item.file.getFileId(), zfileIDs);
            }
        }
    }

    /**
     * 长按条目
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        // Every path returns false, so a long press is never reported as handled.
        if (viewMode == MODE_IMAGES) {
            PBXImageAdapter.ImageItem2 item = imageAdapter.getItemAt(position);
        } else {
            PBXFileAdapter.FileItem item = fileAdapter.getItemAt(position);
            if (item == null || item.file == null) {
                return false;
            }
            ArrayList<String> zfileIDs = new ArrayList<>();
            List<PBXFileAdapter.FileItem> listItems = fileAdapter.getData();
            for (PBXFileAdapter.FileItem listItem : listItems) {
                if (listItem == null || listItem.file == null) {
                    continue;
                }
                zfileIDs.add(listItem.file.getFileId());
            }
        }
        return false;
    }

}
