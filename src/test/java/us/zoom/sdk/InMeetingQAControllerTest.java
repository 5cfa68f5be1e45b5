/*
 * Tests InMeetingQAController once start has flagged the running meeting as a webinar. Attendees
 * come from ConfEngine.addAttendee, and ConfEngine.postQA posts a question or an answer and
 * returns the question's id. The tests cover the host's answer, upvote, dismiss and add with their
 * listener callbacks, and a view-only user's limits. They also cover the errors for bad input,
 * repeats, a non-webinar meeting and an ended one. stop resets SdkConfUIBridge's meeting data as
 * well as ending the meeting and stopping the server.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InMeetingQAControllerTest {

    private AppServerStub server;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, ZoomSDK.getInstance().startInstantMeeting(RuntimeEnvironment.getApplication()));
        ConfEngine.webinar = true;
    }

    @After
    public void stop() {
        ConfEngine.endMeeting();
        SdkConfUIBridge.getInstance().resetMeetignData(); // it keeps the attendees it has seen
        server.stop();
    }

    private InMeetingQAController qa() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingQAController();
    }

    @Test
    public void hostAnswersUpvotesAndDismissesAnAttendeesQuestionAndAsksOne() {
        InMeetingQAController qa = qa();
        List<String> events = new ArrayList<>();
        // A proxy records each listener call as the method name plus its last argument, for
        // example "onAddAnswer true".
        qa.addListener((InMeetingQAController.InMeetingQAListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InMeetingQAController.InMeetingQAListener.class},
                (proxy, method, args) -> events.add(method.getName() + " " + args[args.length - 1])));
        long ann = ConfEngine.addAttendee("Ann");
        // A null second argument posts a new question, whose id is returned.
        String question = ConfEngine.postQA(ann, null, "Slides?", false);

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, qa.answerQuestion(question, "After the call", false));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, qa.upvoteQuestion(question, true));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, qa.dismissQuestion(question));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, qa.addQuestion("Recorded?", true));

        IQAItemInfo item = qa.getQuestion(question);
        assertEquals("Ann", item.getSenderName());
        // One upvote, made by this host.
        assertEquals(1, item.getUpvoteNum());
        assertTrue(item.isMySelfUpvoted() && item.isMarkedAsDismissed() && item.isMarkedAsAnswered());
        IAnswerItem answer = item.getAnswerList().get(0);
        assertEquals("After the call", answer.getText());
        assertEquals(ConfEngine.user(ConfEngine.myNodeId).name, answer.getSenderName());
        // Index 1, because the attendee's question is first; the true passed to addQuestion shows
        // up as isAnonymous.
        IQAItemInfo mine = qa.getQuestionList().get(1);
        assertTrue(mine.isSenderMyself() && mine.isAnonymous());
        assertEquals(List.of("onReceiveQuestion " + question, "onAddAnswer true", "onUpvoteChanged true",
                "onQuestionMarkedAsDismissed " + question, "onAddQuestion true"), events);
    }

    @Test
    public void anAttendeeAsksButNeitherAnswersNorDismissesAndSeesOnlyPrivateAnswersToThem() {
        InMeetingQAController qa = qa();
        // With viewOnly set, this user acts without host rights, as the NO_PERMISSION results
        // below show.
        ConfEngine.user(ConfEngine.myNodeId).viewOnly = true;
        long pat = ConfEngine.join("Pat", false);
        String others = ConfEngine.postQA(ConfEngine.addAttendee("Ann"), null, "Hers?", false);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, qa.addQuestion("Mine?", false));
        // Index 1 again, since the other attendee's question sits at 0.
        String mine = qa.getQuestionList().get(1).getQuestionID();
        // Passing a question id as the second argument posts an answer to that question.
        ConfEngine.postQA(pat, mine, "Yes", true);
        ConfEngine.postQA(pat, others, "No", true);

        assertEquals("Yes", qa.getQuestion(mine).getAnswerList().get(0).getText());
        // The answer to another attendee's question is not visible here: the list is null, not
        // empty.
        assertNull(qa.getQuestion(others).getAnswerList());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, qa.answerQuestion(others, "Me too", false));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, qa.dismissQuestion(others));
    }

    @Test
    public void badQuestionsAndRepeatedUpvotesAreRefusedAndOutsideAWebinarAll() {
        InMeetingQAController qa = qa();
        String question = ConfEngine.postQA(ConfEngine.addAttendee("Ann"), null, "Slides?", false);
        // Empty text and an unknown id are invalid parameters, while removing an upvote never
        // given and dismissing twice are wrong usage.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, qa.addQuestion("", false));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, qa.upvoteQuestion("none", true));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, qa.upvoteQuestion(question, false));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, qa.dismissQuestion(question));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, qa.dismissQuestion(question));

        // Outside a webinar, adding is refused with NO_PERMISSION and the question list is null;
        // once the meeting has ended, adding is wrong usage.
        ConfEngine.webinar = false;
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, qa.addQuestion("Slides?", false));
        assertNull(qa.getQuestionList());
        ConfEngine.endMeeting();
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, qa.addQuestion("Slides?", false));
    }
}
