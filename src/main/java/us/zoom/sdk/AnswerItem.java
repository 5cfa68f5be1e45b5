/*
 * Wraps one ZoomQAAnswer behind IAnswerItem. Each getter forwards to the wrapped answer, or
 * returns a fallback (empty string, 0, null or false) when none is held. Sender lookups go through
 * the meeting's QA component from ConfMgr. The question and answer IDs are copied at construction,
 * so the package-private cache getters still return them after release() clears the answer.
 */
package us.zoom.sdk;

import android.text.TextUtils;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

/**
 * Answer item in QA.
 */
public class AnswerItem implements IAnswerItem {
    /**
     * Null after release() or when built with the no-argument constructor, so every getter checks
     * it first.
     */
    private ZoomQAAnswer answer;
    /**
     * Snapshot of the answer's question and answer IDs, kept readable after release().
     */
    private String cacheQuestionId;
    private String cacheAnswerId;
    public AnswerItem() {
    }

    protected AnswerItem(ZoomQAAnswer answer) {
        this.answer = answer;
        if (answer != null) {
            cacheQuestionId = answer.getQuestionID();
            cacheAnswerId = answer.getItemID();
        }
    }

    @Override
    public String getAnswerID() {
        // Falls back to an empty string, whereas getQuestionID falls back to null in the same
        // case.
        if (answer == null) {
            return "";
        }
        return answer.getItemID();
    }

    @Override
    public int getState() {
        if (answer == null) {
            return 0;
        }
        return answer.getState();
    }

    @Override
    public long getTimeStamp() {
        if (answer == null) {
            return 0;
        }
        return answer.getTimeStamp();
    }

    @Override
    public String getText() {
        if (answer == null) {
            return null;
        }
        return answer.getText();
    }

    @Override
    public String getSenderName() {
        if (answer == null) {
            return null;
        }
        
        // Resolves the name in steps and returns null when there is no QA component or the sender
        // JID is empty. A JID matching the local user gives that user's screen name; otherwise the
        // QA component maps the JID to a name.
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        
        String jid = answer.getSenderJID();
        if (TextUtils.isEmpty(jid)) {
            return null;
        }
        
    	if (qaComponent.isJIDMyself(jid)) {
            ConfMgr confMgr = ConfMgr.getInstance();
            if (confMgr != null) {
            	CmmUser myself = confMgr.getMyself();
                if (myself != null) {
                    return myself.getScreenName();
                }
            }
        }
    	
        // Also reached when the JID is the local user's but no self user is available.
        return qaComponent.getUserNameByJID(jid);
    }

    @Override
    public String getQuestionID() {
        if (answer == null) {
            return null;
        }
        return answer.getQuestionID();
    }

    @Override
    public boolean isPrivate() {
        if (answer == null) {
            return false;
        }
        return answer.isPrivate();
    }

    @Override
    public boolean isLiveAnswer() {
        if (answer == null) {
            return false;
        }
        return answer.isLiveAnswer();
    }

    @Override
    public boolean isSenderMyself() {
        if (answer == null) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        String jid = answer.getSenderJID();
        if (TextUtils.isEmpty(jid)) {
            return false;
        }
        return qaComponent.isJIDMyself(jid);
    }

    /**
     * Only the live answer is dropped, and the cached IDs stay readable.
     */
    void release() {
        this.answer = null;
    }

    String getCacheQuestionId() {
        return cacheQuestionId;
    }

    String getCacheAnswerId() {
        return cacheAnswerId;
    }
}
