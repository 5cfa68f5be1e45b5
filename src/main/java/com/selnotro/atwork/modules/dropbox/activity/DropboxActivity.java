/*
 * Lists the files in the app's files folder under month headers, with the total used size in a
 * footer. refresh rebuilds the whole list from the current key and sort field. onCreate, search
 * and the sort popup each set that state and then call refresh. Each new non-empty search key is
 * added once to a history list, newest on top. Tapping a history entry searches that key again.
 */
package com.selnotro.atwork.modules.dropbox.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.utils.AtWorkDirUtils;
import com.selnotro.atwork.infrastructure.utils.TimeUtil;
import com.selnotro.atwork.modules.dropbox.component.DropboxListFooterView;
import com.selnotro.atwork.modules.dropbox.component.DropboxSearchHistoryItem;
import com.selnotro.atwork.modules.dropbox.component.DropboxSortTypePopView;
import com.selnotro.atwork.modules.dropbox.component.DropboxTimelineItemView;
import com.selnotro.atwork.support.AtworkBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The user's files (the app's files folder) under a time line by month, newest first, each month's files by time or
 * by name, and the space all of them use; a searched key filters them and joins the keys searched before.
 */
public class DropboxActivity extends AtworkBaseActivity {

    /**
     * Keys already searched, so the history has no repeats. The views in mHistoryLayout show these
     * keys in reverse order.
     */
    private final List<String> mSearchHistory = new ArrayList<>();

    /**
     * Filters file names. It starts empty, and String.contains with an empty key is true for every
     * name, so the first refresh shows all files.
     */
    private String mKey = "";

    /**
     * False sorts each month's files by last-modified time, newest first; true sorts them by name.
     */
    private boolean mSortByName;

    private LinearLayout mHistoryLayout;

    private LinearLayout mFilesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText searchInput = new EditText(this);
        searchInput.setHint(R.string.dropbox_search_hint);
        searchInput.setSingleLine();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search action searches the trimmed text. Returning true marks the action
        // as handled.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString().trim());
            return true;
        });
        Button sort = new Button(this);
        sort.setText(R.string.dropbox_sort);
        sort.setOnClickListener(this::showSortPop);
        mHistoryLayout = new LinearLayout(this);
        mHistoryLayout.setOrientation(LinearLayout.VERTICAL);
        mFilesLayout = new LinearLayout(this);
        mFilesLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(mFilesLayout);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchInput);
        layout.addView(sort);
        layout.addView(mHistoryLayout);
        // Weight 1 with zero height lets the scroll view fill the space left below the input, the
        // button and the history.
        layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        refresh();
    }

    private void search(String key) {
        mKey = key;
        // An empty key still clears the filter but is not recorded. A repeated key refreshes
        // without adding a second history row. Adding at index 0 puts the newest key on top.
        if (!key.isEmpty() && !mSearchHistory.contains(key)) {
            mSearchHistory.add(key);
            DropboxSearchHistoryItem item = new DropboxSearchHistoryItem(this);
            item.setData(key);
            item.setOnClickListener(v -> search(key));
            mHistoryLayout.addView(item, 0);
        }
        refresh();
    }

    private void showSortPop(View anchor) {
        DropboxSortTypePopView popView = new DropboxSortTypePopView(this);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popView.findViewById(R.id.sort_by_time).setOnClickListener(v -> sort(popupWindow, false));
        popView.findViewById(R.id.sort_by_name).setOnClickListener(v -> sort(popupWindow, true));
        popupWindow.showAsDropDown(anchor);
    }

    private void sort(PopupWindow popupWindow, boolean byName) {
        popupWindow.dismiss();
        mSortByName = byName;
        refresh();
    }

    private void refresh() {
        long used = 0;
        // Keys are zero-padded year-month text, which sorts the same way as the times it names, so
        // reverse order puts the newest month first.
        Map<String, List<File>> months = new TreeMap<>(Collections.reverseOrder());
        // Only plain files at the top level of the folder count; subfolders are skipped.
        for (File file : new File(AtWorkDirUtils.getInstance().getFiles(this)).listFiles(File::isFile)) {
            // Used space adds up every file before the name filter, so the footer shows the size
            // of the whole folder, not just the matches.
            used += file.length();
            // The match is case-sensitive and can occur anywhere in the name.
            if (file.getName().contains(mKey)) {
                months.computeIfAbsent(TimeUtil.getStringForMillis(file.lastModified(), "yyyy-MM"), k -> new ArrayList<>()).add(file);
            }
        }
        mFilesLayout.removeAllViews();
        int shown = 0;
        for (Map.Entry<String, List<File>> month : months.entrySet()) {
            DropboxTimelineItemView timeline = new DropboxTimelineItemView(this);
            timeline.setTimeLine(month.getKey());
            // shown counts the months drawn so far, so the argument is true for every month except
            // the last. With three months it is true, true, false.
            timeline.handleLineVisibility(++shown < months.size());
            mFilesLayout.addView(timeline);
            List<File> files = month.getValue();
            // Each month's list is sorted in place just before drawing. Time order is reversed so
            // the newest file comes first. Name order is plain String order, so uppercase letters
            // sort before lowercase.
            files.sort(mSortByName ? Comparator.comparing(File::getName) : Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) {
                TextView name = new TextView(this);
                name.setText(file.getName());
                mFilesLayout.addView(name);
            }
        }
        // The footer is added even when no file matches.
        DropboxListFooterView footer = new DropboxListFooterView(this);
        footer.setUsedText(getString(R.string.dropbox_used, Formatter.formatShortFileSize(this, used)));
        mFilesLayout.addView(footer);
    }
}
