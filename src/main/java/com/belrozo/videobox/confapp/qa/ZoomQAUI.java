/*
 * Fans the Q&A channel's events out to every listener registered on one lazily made instance. Each
 * public on-method calls the listener method of the same name on each listener and passes its
 * arguments through unchanged. Not every event of the listener interface has a method here to
 * raise it. Listeners are kept in a ListenerList and cast back to IZoomQAUIListener when an event
 * is delivered.
 */
package com.belrozo.videobox.confapp.qa;

import java.util.List;
import java.util.function.Consumer;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The Q&A channel's events, handed by the engine to every listener.
 */
public class ZoomQAUI {

    public interface IZoomQAUIListener extends IListener {
        void onRefreshQAUI();

        void onAddQuestion(String id, boolean isOpen);

        void onAddAnswer(String id, boolean isOpen);

        void onReceiveQuestion(String id);

        void onReceiveAnswer(String id);

        void onQuestionMarkedAsAnswered(String id);

        void onUserComposing(String id);

        void onUserEndComposing(String id);

        void onUserLivingReply(String id);

        void onUserEndLiving(String id);

        void onUserListUpdated();

        void onUserDeleteAnswers(List<String> answerIdList);

        void onUserDeleteQuestions(List<String> answerIdList);

        void onUserListInitialized();

        void onUserAdded(String jid);

        void onUserRemoved(String jid);

        void onAnswerSenderNameChanged(String id, String senderName);

        void onQuestionMarkedAsDismissed(String id);

        void onReopenQuestion(String id);

        void onUpvoteQuestion(String id, boolean isupvoted);

        void onRevokeUpvoteQuestion(String id, boolean isupvoted);
    }

    /**
     * Created on the first getInstance() call, and the synchronized getter stops two threads from
     * each making one.
     */
    private static ZoomQAUI instance;

    private final ListenerList mListenerList = new ListenerList();

    public static synchronized ZoomQAUI getInstance() {
        if (instance == null) {
            instance = new ZoomQAUI();
        }
        return instance;
    }

    /**
     * Only IZoomQAUIListener instances can be registered, and that is what keeps the casts in
     * dispatch and the user loops from failing.
     */
    public void addListener(IZoomQAUIListener listener) {
        mListenerList.add(listener);
    }

    public void removeListener(IZoomQAUIListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * Delivers to listeners in the order getAll() returns them, and an exception thrown by one
     * listener stops delivery to those after it.
     */
    private void dispatch(Consumer<IZoomQAUIListener> event) {
        for (IListener listener : mListenerList.getAll()) {
            event.accept((IZoomQAUIListener) listener);
        }
    }

    public void onAddQuestion(String id, boolean isOpen) {
        // isOpen is passed on exactly as the caller gave it.
        dispatch(l -> l.onAddQuestion(id, isOpen));
    }

    public void onAddAnswer(String id, boolean isOpen) {
        dispatch(l -> l.onAddAnswer(id, isOpen));
    }

    public void onReceiveQuestion(String id) {
        dispatch(l -> l.onReceiveQuestion(id));
    }

    public void onReceiveAnswer(String id) {
        dispatch(l -> l.onReceiveAnswer(id));
    }

    public void onQuestionMarkedAsDismissed(String id) {
        dispatch(l -> l.onQuestionMarkedAsDismissed(id));
    }

    public void onUpvoteQuestion(String id, boolean isupvoted) {
        dispatch(l -> l.onUpvoteQuestion(id, isupvoted));
    }

    public void onRevokeUpvoteQuestion(String id, boolean isupvoted) {
        dispatch(l -> l.onRevokeUpvoteQuestion(id, isupvoted));
    }

    public void onUserLivingReply(String id) {
        dispatch(l -> l.onUserLivingReply(id));
    }

    public void onUserEndLiving(String id) {
        dispatch(l -> l.onUserEndLiving(id));
    }

    public void onUserAdded(String jid) {
        // Loops over the listeners directly, with the same effect as dispatch.
        for (IListener listener : mListenerList.getAll()) {
            ((IZoomQAUIListener) listener).onUserAdded(jid);
        }
    }

    public void onUserRemoved(String jid) {
        for (IListener listener : mListenerList.getAll()) {
            ((IZoomQAUIListener) listener).onUserRemoved(jid);
        }
    }
}
