/*
 * Wraps one engine Q&A item as a question, filtering its answers for this user and deriving its
 * flags on each call. answers() is the one filter behind the answer count, the index lookup and
 * the live and text checks, so these agree with each other at the moment they run. Answered, by
 * contrast, looks at every answer, so an attendee can see a question marked answered that shows
 * them zero answers.
 */
package com.belrozo.videobox.confapp.qa;

import com.belrozo.stub.ConfEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of the Q&A channel, with the answers this user may see: a private answer only its question's asker,
 * its sender and the panelists see.
 */
public class ZoomQAQuestion {

    private final ConfEngine.QAItem mItem;

    ZoomQAQuestion(ConfEngine.QAItem item) {
        mItem = item;
    }

    private List<ConfEngine.QAItem> answers() {
        ConfEngine.User me = ZoomQAComponent.myself();
        List<ConfEngine.QAItem> list = new ArrayList<>();
        // Walks a copy of the item's answers. A public answer always passes. A private one passes
        // only for a current user who is not view-only, who asked the question, or who sent that
        // answer. For example, a view-only attendee who neither asked nor answered sees only
        // public answers.
        for (ConfEngine.QAItem answer : new ArrayList<>(mItem.answers)) {
            if (!answer.isPrivate || me != null && (!me.viewOnly || me.jid.equals(mItem.senderJid) || me.jid.equals(answer.senderJid))) {
                list.add(answer);
            }
        }
        return list;
    }

    /**
     * Only visible answers count: true checks for live answers, false for text ones.
     */
    private boolean hasAnswers(boolean live) {
        for (ConfEngine.QAItem answer : answers()) {
            if (answer.live == live) {
                return true;
            }
        }
        return false;
    }

    private boolean mine(List<String> jids) {
        ConfEngine.User me = ZoomQAComponent.myself();
        // False when there is no current user.
        return me != null && jids.contains(me.jid);
    }

    public String getItemID() {
        return mItem.id;
    }

    public int getState() {
        // Uses the answer's rule, so the question is Sent when this user asked it.
        return new ZoomQAAnswer(mItem).getState();
    }

    public long getTimeStamp() {
        return mItem.time;
    }

    public String getText() {
        return mItem.text;
    }

    public String getSenderJID() {
        return mItem.senderJid;
    }

    public boolean isAnonymous() {
        return mItem.anonymous;
    }

    public boolean isMarkedAsReaded() {
        return mItem.read;
    }

    public boolean isMarkedAsAnswered() {
        // Counts all answers, private ones included, unlike getAnswerCount.
        return !mItem.answers.isEmpty();
    }

    public boolean isMarkedAsDismissed() {
        return mItem.dismissed;
    }

    public int getUpvoteNum() {
        return mItem.upvoters.size();
    }

    public boolean isMySelfUpvoted() {
        return mine(mItem.upvoters);
    }

    public boolean hasLiveAnswers() {
        return hasAnswers(true);
    }

    public boolean hasTextAnswers() {
        return hasAnswers(false);
    }

    public boolean amILiveAnswering() {
        return mine(mItem.living);
    }

    public int getLiveAnsweringCount() {
        return mItem.living.size();
    }

    public String getLiveAnsweringJIDAt(int index) {
        return index < 0 || index >= mItem.living.size() ? null : mItem.living.get(index);
    }

    public int getAnswerCount() {
        return answers().size();
    }

    public ZoomQAAnswer getAnswerAt(int index) {
        // Runs the filter again, so an index taken from an earlier getAnswerCount holds only if
        // nothing changed in between.
        List<ConfEngine.QAItem> answers = answers();
        return index < 0 || index >= answers.size() ? null : new ZoomQAAnswer(answers.get(index));
    }

    /** Deleted: no longer among the engine's questions. */
    public boolean isMarkedAsDeleted() {
        // Decided by looking the id up in the engine again, not by a flag on the item.
        return ConfEngine.question(mItem.id) == null;
    }
}
