/*
 * Keeps a list of the webinar's open questions in step with the engine's Q&A events, and turns
 * taps on a row's buttons into Q&A calls. onCreateView builds the list and its adapter, then
 * registers a listener with the shared SdkConfUIBridge; onDestroyView removes that listener. Every
 * event the listener handles, and every expand tap, rebuilds all rows through QaHelper.buildItems.
 * Each rebuild keeps the adapter's expanded ids, so a question that shows all its answers still
 * does after the rows are replaced. Subclasses swap the adapter and the row set by overriding
 * createAdapter, reload and toggleExpand together.
 */
package com.belrozo.videobox.fragment.meeting.qa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.fragment.meeting.qa.model.QaListItem;

import java.util.HashMap;

import us.zoom.androidlib.widget.recyclerview.ZMBaseMultiItemRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/**
 * The webinar's open questions with their answers and live answering, as the engine's Q&A events change them;
 * upvote, show more answers, and as a panelist answer live or dismiss.
 */
public class QAFragment extends Fragment implements ZMBaseMultiItemRecyclerViewAdapter.OnItemChildClickListener {

    /**
     * Only this class's createAdapter sets this field, so a subclass that replaces createAdapter
     * must also replace reload and toggleExpand.
     */
    private QaListAdapter2 adapter;

    /**
     * Each Q&A change, whatever its question id, triggers a full reload rather than an update of
     * the one row.
     */
    private final SdkConfUIBridge.SimpleSDKConfUIListener qaListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override public void onAddQuestion(String id, boolean isOpen) { reload(); }
        @Override public void onAddAnswer(String id, boolean isOpen) { reload(); }
        @Override public void onReceiveQuestion(String id) { reload(); }
        @Override public void onReceiveAnswer(String id) { reload(); }
        @Override public void onQuestionMarkedAsDismissed(String id) { reload(); }
        @Override public void onUpvoteQuestion(String id, boolean isupvoted) { reload(); }
        @Override public void onRevokeUpvoteQuestion(String id, boolean isupvoted) { reload(); }
        @Override public void onUserLivingReply(String id) { reload(); }
        @Override public void onUserEndLiving(String id) { reload(); }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        ZMBaseMultiItemRecyclerViewAdapter listAdapter = createAdapter();
        listAdapter.setOnItemChildClickListener(this);
        list.setAdapter(listAdapter);
        // The listener is registered only after createAdapter has set the adapter, so an event
        // arriving at once already has rows to replace.
        SdkConfUIBridge.getInstance().addListener(qaListener);
        return list;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops the bridge singleton from calling reload for a view that no
        // longer exists.
        SdkConfUIBridge.getInstance().removeListener(qaListener);
        super.onDestroyView();
    }

    protected ZMBaseMultiItemRecyclerViewAdapter createAdapter() {
        adapter = new QaListAdapter2(QaHelper.buildItems(false, false, new HashMap<>()),
                ZMQuestionsMode.MODE_OPEN_QUESTIONS.ordinal(), false);
        return adapter;
    }

    protected void reload() {
        // Passing false, false leaves out dismissed questions and builds more-feedback and
        // panelist rows instead of action rows.
        adapter.setNewData(QaHelper.buildItems(false, false, adapter.getExpandedItemIds()));
    }

    protected void toggleExpand(int position) {
        adapter.toggleExpand(position);
    }

    @Override
    public void onItemChildClick(ZMBaseMultiItemRecyclerViewAdapter listAdapter, View view, int position) {
        // When the item is null, or no Q&A component exists, the tap does nothing.
        QaListItem item = (QaListItem) listAdapter.getItem(position);
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        if (item == null || qa == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.llUpvote) {
            // The new vote is the opposite of this user's current one, so a second tap revokes the
            // upvote.
            qa.upvoteQuestion(item.getQuestionId(), !item.getQuestion().isMySelfUpvoted());
        } else if (id == R.id.plMoreFeedback) {
            toggleExpand(position);
            // The rebuild adds all typed answers of an expanded question, or only its first one
            // once it is collapsed again.
            reload();
        } else if (id == R.id.txtPositive && item.getItemType() == 8) {
            qa.endLiving(item.getQuestionId());
        } else if (id == R.id.txtPositive) {
            qa.startLiving(item.getQuestionId());
        } else if (id == R.id.txtNegative) {
            qa.dismissQuestion(item.getQuestionId());
        }
    }
}
