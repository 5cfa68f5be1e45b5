/*
 * The constructor registers a bridge listener that passes each Q&A event to every registered
 * InMeetingQAListener; revoking an upvote is reported as onUpvoteChanged, like an upvote. Each
 * action first runs check, which tests meeting status, webinar membership through component(), the
 * panelist role and, for actions on an existing question, whether that question exists. Text is
 * validated next, then the channel is called, and a failed call becomes SDKERR_WRONG_USEAGE. The
 * read methods build fresh QAItemInfo or AnswerItem wrapper lists on each call and return null
 * outside a webinar.
 */
package us.zoom.sdk;

import android.text.TextUtils;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

/**
 * Webinar Q&A through the conference engine's Q&A channel, whose events it hands to the listeners.
 */
class InMeetingQAControllerImpl implements InMeetingQAController {

    /**
     * Log tag, used when a question is added.
     */
    private static final String TAG = "InMeetingQAController";

    /**
     * Holds plain IListener entries; dispatch casts them back to InMeetingQAListener, the only
     * type addListener accepts.
     */
    private final ListenerList listenerList = new ListenerList();

    /**
     * Field initializers run before the constructor body, so confUIListener is already set here
     * although it is declared below.
     */
    InMeetingQAControllerImpl() {
        SdkConfUIBridge.getInstance().addListener(confUIListener);
    }

    /**
     * onAddQuestion and onAddAnswer pass the bridge's isOpen flag on as the listener's success
     * flag.
     */
    private final SdkConfUIBridge.ISDKConfUIListener confUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public void onAddQuestion(String id, boolean isOpen) {
            for (IListener listener : listenerList.getAll()) {
                ((InMeetingQAListener) listener).onAddQuestion(id, isOpen);
            }
        }

        @Override
        public void onAddAnswer(String id, boolean isOpen) {
            for (IListener listener : listenerList.getAll()) {
                ((InMeetingQAListener) listener).onAddAnswer(id, isOpen);
            }
        }

        @Override
        public void onReceiveQuestion(String id) {
            for (IListener listener : listenerList.getAll()) {
                ((InMeetingQAListener) listener).onReceiveQuestion(id);
            }
        }

        @Override
        public void onReceiveAnswer(String id) {
            for (IListener listener : listenerList.getAll()) {
                ((InMeetingQAListener) listener).onReceiveAnswer(id);
            }
        }

        @Override
        public void onQuestionMarkedAsDismissed(String id) {
            for (IListener listener : listenerList.getAll()) {
                ((InMeetingQAListener) listener).onQuestionMarkedAsDismissed(id);
            }
        }

        @Override
        public void onUpvoteQuestion(String id, boolean isupvoted) {
            for (IListener listener : listenerList.getAll()) {
                ((InMeetingQAListener) listener).onUpvoteChanged(id, isupvoted);
            }
        }

        @Override
        public void onRevokeUpvoteQuestion(String id, boolean isupvoted) {
            // Reuses the upvote path, so listeners get onUpvoteChanged with the bridge's isupvoted
            // flag for both kinds of change.
            onUpvoteQuestion(id, isupvoted);
        }
    };

    /** The Q&A channel while this user is in a webinar, else null. */
    private ZoomQAComponent component() {
        // A Q&A channel that exists for a user who is neither attendee nor panelist is treated as
        // no channel.
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        return qa != null && (qa.isWebinarAttendee() || qa.isWebinarPanelist()) ? qa : null;
    }

    /** Refuses outside a meeting, outside a webinar, and attendees where panelistOnly. */
    private MobileRTCSDKError check(boolean panelistOnly) {
        // No conference status is a usage error and is reported before any permission result.
        if (ConfMgr.getInstance().getConfStatusObj() == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        ZoomQAComponent qa = component();
        // && binds tighter than ||, so the panelist test applies only when panelistOnly is set.
        if (qa == null || panelistOnly && !qa.isWebinarPanelist()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** As check, for a question that must be there. */
    private MobileRTCSDKError check(boolean panelistOnly, String questionId) {
        MobileRTCSDKError error = check(panelistOnly);
        // component() is non-null here because check succeeded. An unknown id gives
        // SDKERR_INVALID_PARAMETER, and an earlier error is returned unchanged.
        return error == MobileRTCSDKError.SDKERR_SUCCESS && component().getQuestionByID(questionId) == null
                ? MobileRTCSDKError.SDKERR_INVALID_PARAMETER : error;
    }

    private static MobileRTCSDKError result(boolean done) {
        return done ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    @Override
    public void addListener(InMeetingQAListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeListener(InMeetingQAListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public MobileRTCSDKError addQuestion(String text, boolean anonymous) {
        MobileRTCSDKError error = check(false);
        if (error != MobileRTCSDKError.SDKERR_SUCCESS) {
            return error;
        }
        // Empty text is tested after permission, so a caller outside a webinar gets
        // SDKERR_NO_PERMISSION even with empty text.
        if (TextUtils.isEmpty(text)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        ZMLog.i(TAG, "addQuestion anonymous: %b", anonymous);
        // The channel returns the new question, and null means the add failed.
        return result(component().addQuestion(text, anonymous) != null);
    }

    @Override
    public MobileRTCSDKError answerQuestion(String questionId, String text, boolean isPrivate) {
        MobileRTCSDKError error = check(true, questionId);
        if (error != MobileRTCSDKError.SDKERR_SUCCESS) {
            return error;
        }
        if (TextUtils.isEmpty(text)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        return result(component().answerQuestion(questionId, text, isPrivate) != null);
    }

    @Override
    public MobileRTCSDKError upvoteQuestion(String questionId, boolean upvote) {
        MobileRTCSDKError error = check(false, questionId);
        // Upvoting needs no panelist role, only a webinar and an existing question.
        return error != MobileRTCSDKError.SDKERR_SUCCESS ? error : result(component().upvoteQuestion(questionId, upvote));
    }

    @Override
    public MobileRTCSDKError dismissQuestion(String questionId) {
        MobileRTCSDKError error = check(true, questionId);
        return error != MobileRTCSDKError.SDKERR_SUCCESS ? error : result(component().dismissQuestion(questionId));
    }

    @Override
    public List<IQAItemInfo> getQuestionList() {
        ZoomQAComponent qa = component();
        if (qa == null) {
            return null;
        }
        List<IQAItemInfo> list = new ArrayList<>();
        // The count is read again on each pass. For three questions the list holds three new
        // wrappers in the channel's order.
        for (int i = 0; i < qa.getQuestionCount(); i++) {
            list.add(new QAItemInfo(qa.getQuestionAt(i)));
        }
        return list;
    }

    @Override
    public IQAItemInfo getQuestion(String questionId) {
        ZoomQAComponent qa = component();
        ZoomQAQuestion question = qa == null ? null : qa.getQuestionByID(questionId);
        return question == null ? null : new QAItemInfo(question);
    }

    /** The answers to a question that this user may see; null if there is no such question. */
    List<IAnswerItem> getAnswerList(String questionId) {
        ZoomQAComponent qa = component();
        ZoomQAQuestion question = qa == null ? null : qa.getQuestionByID(questionId);
        if (question == null) {
            return null;
        }
        List<IAnswerItem> list = new ArrayList<>();
        // Each answer is wrapped in a new AnswerItem, in the question's answer order.
        for (int i = 0; i < question.getAnswerCount(); i++) {
            list.add(new AnswerItem(question.getAnswerAt(i)));
        }
        return list;
    }
}
