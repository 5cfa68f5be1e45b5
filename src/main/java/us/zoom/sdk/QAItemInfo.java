/*
 * Wraps one question object and exposes it through IQAItemInfo, returning null, false or 0 from
 * each accessor when no question is held, including after release(). Sender and live-answerer
 * names are looked up through the conference's QA component by JID, preferring the local user's
 * screen name for their own question. The answer list comes from the in-meeting QA controller when
 * it has one for this question id, otherwise it is built from the question's own answers.
 */
package us.zoom.sdk;

import android.text.TextUtils;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * The QA question data.
 */
public class QAItemInfo implements IQAItemInfo {
	/**
	 * Null after the no-argument constructor or release(); each getter checks it first.
	 */
	private ZoomQAQuestion question = null;

    /**
     * The constructor.
     */
    public QAItemInfo() {

    }

    /**
	 * The constructor.
	 *
	 * @param question
	 */
	protected QAItemInfo(ZoomQAQuestion question) {
		this.question = question;
	}

	@Override
	public String getQuestionID() {
		if (question == null)
			return null;

		return question.getItemID();
	}

	/* (non-Javadoc)
	 * @see us.zoom.sdk.IQAItemInfo#getState()
	 */
	@Override
	public int getState() {
		if (question == null)
			return 0;

		return question.getState();
	}

	@Override
	public long getTimeStamp() {
		if (question == null)
			return 0;

		return question.getTimeStamp();
	}

	/* (non-Javadoc)
	 * @see us.zoom.sdk.IQAItemInfo#getText()
	 */
	@Override
	public String getText() {
		if (question == null)
			return null;

		return question.getText();
	}

	/* (non-Javadoc)
	 * @see us.zoom.sdk.IQAItemInfo#getSenderName()
	 */
	@Override
	public String getSenderName() {
		if (question == null)
			return null;

		// The QA component and a non-empty sender JID are both needed; either missing gives null.
		ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
		if (component == null)
			return null;

		String senderJID = question.getSenderJID();
		if (TextUtils.isEmpty(senderJID))
			return null;

		// For one's own question the screen name is preferred, with a fallback to the JID lookup
		// when there is no self user.
		if (component.isJIDMyself(senderJID)) {
			ConfMgr confMgr = ConfMgr.getInstance();
			if (confMgr != null) {
				CmmUser cmmUser = confMgr.getMyself();
				if (cmmUser != null)
					return cmmUser.getScreenName();
			}
		}

		return component.getUserNameByJID(senderJID);
	}

	@Override
	public boolean isAnonymous() {
		if (question == null)
			return false;

		return question.isAnonymous();
	}

	public boolean isMarkedAsRead() {
		if (question == null)
			return false;

		return question.isMarkedAsReaded();
	}

	@Override
	public boolean isMarkedAsAnswered() {
		if (question == null)
			return false;

		return question.isMarkedAsAnswered();
	}

	@Override
	public boolean isMarkedAsDismissed() {
		if (question == null)
			return false;

		return question.isMarkedAsDismissed();
	}


	@Override
	public int getUpvoteNum() {
		if (question == null)
			return 0;

		return question.getUpvoteNum();
	}

	@Override
	public boolean hasLiveAnswers() {
		if (question == null)
			return false;

		return question.hasLiveAnswers();
	}

	@Override
	public boolean hasTextAnswers() {
		if (question == null)
			return false;

		return question.hasTextAnswers();
	}

	@Override
	public boolean isMySelfUpvoted() {
		if (question == null)
			return false;

		return question.isMySelfUpvoted();
	}

	@Override
	public boolean amILiveAnswering() {
		if (question == null)
			return false;

		return question.amILiveAnswering();
	}

	@Override
	public List<IAnswerItem> getAnswerList() {
		if (question == null)
			return null;

		// Zero answers return null rather than an empty list.
		int count = question.getAnswerCount();
		if (count == 0)
			return null;

		// The cast requires the controller to be an InMeetingQAControllerImpl; any other type
		// throws ClassCastException.
		InMeetingQAControllerImpl controllerImpl = (InMeetingQAControllerImpl)ZoomSDK.getInstance().getInMeetingService().getInMeetingQAController();
		List<IAnswerItem> list = controllerImpl.getAnswerList(question.getItemID());
		// Fallback: one AnswerItem per answer index from 0 to count-1, in question order.
		if (list == null) {
			list = new ArrayList<IAnswerItem>(count);
			for (int i = 0; i < count; ++i) {
				ZoomQAAnswer answer = question.getAnswerAt(i);
				AnswerItem answerItem = new AnswerItem(answer);
				list.add(answerItem);
			}
		}
		int n = list.size();
		return list;
	}

    /**
     * Checks to see if the question is sent by me.
     *
     * @return true if the question is sent by me
     */
	@Override
	public boolean isSenderMyself() {
		if (question == null)
			return false;

		// False when the QA component is missing or the sender JID is empty; otherwise the
		// component decides.
		ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
		if (component == null)
			return false;

		String senderJID = question.getSenderJID();
		if (TextUtils.isEmpty(senderJID))
			return false;

		return component.isJIDMyself(senderJID);
	}

    /**
     * Get the name of live answerer if the question is answered live.
     *
     * @return the name of the live answerer
     */
	@Override
	public String getLiveAnswerName() {
		if (question == null)
			return null;

		// Null when there is no question or component, but an empty string when nobody is
		// answering.
		ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
		if (component == null)
			return null;

		StringBuffer liveAnswerName = new StringBuffer();
		if (question.amILiveAnswering()) {
			// Own name goes first, and own JIDs are skipped in the loop below so it is not
			// repeated.
			liveAnswerName.append(component.getUserNameByJID(component.getMyJID()));
		}
		
		if (question.getLiveAnsweringCount() > 0) {
			int n = question.getLiveAnsweringCount();
			for (int i = 0; i < n; i++) {
				String jid = question.getLiveAnsweringJIDAt(i);
				if(component.isJIDMyself(jid))
					continue;
				
				String name = component.getUserNameByJID(jid);
				if (!ZmStringUtils.isEmptyOrNull(name)) {
					// The comma is written only before a name that follows another, and empty
					// names are skipped. Example: answering myself as "A" with others "B" and an
					// empty name gives "A,B".
					if (liveAnswerName.length() > 0)
						liveAnswerName.append(",");
					liveAnswerName.append(name);
				}
			}
		}

		return liveAnswerName.toString();
	}

    /**
     * Tells if the question is answered live.
     *
     * @return true if the question is answered live
     */
	@Override
	public boolean isLiveAnswering() {
		if (question == null)
			return false;

		// False when the QA component is missing, even if the question has live answerers.
		ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
		if (component == null)
			return false;

		return question.getLiveAnsweringCount() > 0 || question.amILiveAnswering();
	}

	/**
	 * Drops the question so later calls return the empty defaults.
	 */
	void release() {
		question = null;
	}
}
