/*
 * Answers the Q&A screens' questions about attendees, users and questions from the conference
 * engine's state. It also hands this user's posts, votes, dismissals and live answers to the
 * engine under this user's node id. The attendee list is fetched once, when the component is
 * built, and every buddy lookup scans that list. Questions are read from the engine afresh on each
 * call. Buddies and questions come back as new wrapper objects every time.
 */
package com.belrozo.videobox.confapp.qa;

import com.belrozo.stub.ConfEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The webinar's Q&A channel: the attendees who are present through it, and the questions and answers.
 */
public class ZoomQAComponent {

    private final List<ConfEngine.User> mBuddies = ConfEngine.attendees();

    public int getBuddyCount() {
        return mBuddies.size();
    }

    public ZoomQABuddy getBuddyAt(int index) {
        // A negative index, or one past the end, gives null instead of throwing.
        return index < 0 || index >= mBuddies.size() ? null : new ZoomQABuddy(mBuddies.get(index));
    }

    public ZoomQABuddy getBuddyByID(String jid) {
        for (ConfEngine.User user : mBuddies) {
            if (user.jid.equals(jid)) {
                return new ZoomQABuddy(user);
            }
        }
        return null;
    }

    public ZoomQABuddy getBuddyByNodeID(long nodeId) {
        for (ConfEngine.User user : mBuddies) {
            if (user.nodeId == nodeId) {
                return new ZoomQABuddy(user);
            }
        }
        return null;
    }

    /**
     * 0 is returned when no attendee has this JID.
     */
    public long getUserNodeIDByJID(String jid) {
        ZoomQABuddy buddy = getBuddyByID(jid);
        return buddy == null ? 0 : buddy.getNodeID();
    }

    static ConfEngine.User myself() {
        return ConfEngine.user(ConfEngine.myNodeId);
    }

    /**
     * Searches the meeting's users first, then the attendees, and the first JID match wins.
     */
    private static ConfEngine.User userByJID(String jid) {
        List<ConfEngine.User> all = ConfEngine.users();
        all.addAll(ConfEngine.attendees());
        for (ConfEngine.User user : all) {
            if (user.jid.equals(jid)) {
                return user;
            }
        }
        return null;
    }

    public String getMyJID() {
        ConfEngine.User me = myself();
        return me == null ? null : me.jid;
    }

    /**
     * A null JID is never this user, and neither is any JID while there is no current user.
     */
    public boolean isJIDMyself(String jid) {
        return jid != null && jid.equals(getMyJID());
    }

    public String getUserNameByJID(String jid) {
        ConfEngine.User user = userByJID(jid);
        return user == null ? null : user.name;
    }

    public String getUserJIDByNodeID(long nodeId) {
        ConfEngine.User user = ConfEngine.qaUser(nodeId);
        return user == null ? null : user.jid;
    }

    /** This user is a webinar attendee, who only views. */
    public boolean isWebinarAttendee() {
        ConfEngine.User me = myself();
        // Unlike isWebinarPanelist, this does not check the webinar flag.
        return me != null && me.viewOnly;
    }

    public boolean isWebinarPanelist() {
        ConfEngine.User me = myself();
        // Needs both the webinar flag and a current user who is not view-only.
        return ConfEngine.webinar && me != null && !me.viewOnly;
    }

    public int getQuestionCount() {
        return ConfEngine.questions.size();
    }

    public ZoomQAQuestion getQuestionAt(int index) {
        // Indexes a fresh copy of the question map's values, so positions follow the iteration
        // order of ConfEngine.questions.
        List<ConfEngine.QAItem> questions = new ArrayList<>(ConfEngine.questions.values());
        return index < 0 || index >= questions.size() ? null : new ZoomQAQuestion(questions.get(index));
    }

    public ZoomQAQuestion getQuestionByID(String id) {
        ConfEngine.QAItem question = ConfEngine.question(id);
        return question == null ? null : new ZoomQAQuestion(question);
    }

    /** Returns the question's id, null if it was not sent. */
    public String addQuestion(String text, boolean anonymous) {
        // A null question id makes this post a new question, not an answer. The last flag is sent
        // as anonymous here and as private in answerQuestion.
        return ConfEngine.postQA(ConfEngine.myNodeId, null, text, anonymous);
    }

    /** Returns the answer's id, null if it was not sent. */
    public String answerQuestion(String questionId, String text, boolean isPrivate) {
        return ConfEngine.postQA(ConfEngine.myNodeId, questionId, text, isPrivate);
    }

    public boolean upvoteQuestion(String questionId, boolean upvote) {
        return ConfEngine.upvoteQA(ConfEngine.myNodeId, questionId, upvote);
    }

    public boolean dismissQuestion(String questionId) {
        return ConfEngine.dismissQA(ConfEngine.myNodeId, questionId);
    }

    /** As a panelist: starts answering a question live. */
    public void startLiving(String questionId) {
        ConfEngine.answerLive(ConfEngine.myNodeId, questionId, true);
    }

    /** Ends answering a question live, which leaves a live answer. */
    public void endLiving(String questionId) {
        ConfEngine.answerLive(ConfEngine.myNodeId, questionId, false);
    }
}
