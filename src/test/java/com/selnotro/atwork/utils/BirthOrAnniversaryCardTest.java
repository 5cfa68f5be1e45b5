/*
 * Checks the birthday and work-anniversary cards that the main screen shows from user data on a
 * local stub server. The stub is given birth and join times that put one of them today or
 * tomorrow. The color of the card's link image tells which card was chosen. Clicking its link or
 * delete button closes the card and stores the current year. The statics
 * BirthOrAnniversaryUtils.isMainActivity and AtworkBaseActivity.isShowCardDialogFragment and the
 * stored click years outlive each test, so reset clears them and stops the stub.
 */
package com.selnotro.atwork.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.infrastructure.utils.TimeUtil;
import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.selnotro.atwork.modules.app.model.WebViewControlAction;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.selnotro.atwork.support.AtworkBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BirthOrAnniversaryCardTest {

    private static final String CARD = "ENVELOPE_DIALOG_FRAGMENT";

    private AppServerStub mServer;

    @After
    public void reset() {
        Context context = RuntimeEnvironment.getApplication();
        // A click year left over from one test would keep the card from showing in the next, so
        // both stored years are reset.
        PersonalShareInfo.getInstance().setBirthdayCardClickYearCriteriaTodayOrTomorrow(context, "");
        PersonalShareInfo.getInstance().setJoinDateCardClickYear(context, "");
        BirthOrAnniversaryUtils.isMainActivity = false;
        AtworkBaseActivity.isShowCardDialogFragment = false;
        mServer.stop();
    }

    /** Lina's birthday and join date, each today four years ago (a leap year, as 29 February needs) or half a year away. */
    private void linaWith(boolean birthdayToday, boolean joinedToday) throws InterruptedException {
        LocalServer.awayFromMidnight();
        Calendar today = Calendar.getInstance();
        today.add(Calendar.YEAR, -4);
        Calendar away = Calendar.getInstance();
        // Six months back is far from both today and tomorrow, so this date is given to whichever
        // event should show no card.
        away.add(Calendar.MONTH, -6);
        mServer.addUser(LocalServer.USER_ID, LocalServer.DOMAIN_ID, "lina", "Li Na", "female",
                (birthdayToday ? today : away).getTimeInMillis(), (joinedToday ? today : away).getTimeInMillis());
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Opens the main screen and waits until it has the card data from the app server. */
    private static ActivityController<MainActivity> openMain() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The card check clears isMainActivity once its answer is back; only after that is the
        // card fragment looked up.
        LocalServer.waitFor(() -> !BirthOrAnniversaryUtils.isMainActivity);
        return controller;
    }

    private static DialogFragment card(MainActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(CARD);
    }

    /**
     * The link image is a GradientDrawable, and its default color is compared with the expected
     * mipmap's to tell the birthday, day-before and anniversary cards apart.
     */
    private static int colorOf(ImageView view) {
        return ((GradientDrawable) view.getDrawable()).getColor().getDefaultColor();
    }

    private static int colorOf(int mipmap) {
        return ((GradientDrawable) RuntimeEnvironment.getApplication().getDrawable(mipmap)).getColor().getDefaultColor();
    }

    @Test
    public void birthdayCardOpensTheGreetingOnceAYear() throws Exception {
        mServer = LocalServer.startLoggedIn();
        linaWith(true, false);
        MainActivity main = openMain().get();
        Dialog dialog = card(main).getDialog();
        // The static flag records that a card dialog is showing, and reset clears it.
        assertTrue(AtworkBaseActivity.isShowCardDialogFragment);
        assertEquals(colorOf(R.mipmap.dialog_birthday_today_or_tomorrow), colorOf(dialog.findViewById(R.id.iv_link)));

        dialog.findViewById(R.id.iv_link).performClick();
        LocalServer.waitFor(() -> false == dialog.isShowing());
        assertFalse(dialog.isShowing());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL is the release template with {{username}} replaced by the display name,
        // its space encoded as %20.
        assertEquals(BirthOrAnniversaryUtils.BIRTHDAY_TODAY_OR_TOMORROW_RELEASE.replace("{{username}}", "Li%20Na"),
                ((WebViewControlAction) web.getSerializableExtra(WebViewActivity.DATA_WEB_VIEW_CONTROL_ACTION)).mUrl);
        // The click stores this year as the birthday card's click year, so a new main screen finds
        // the card already opened and shows none.
        assertEquals(TimeUtil.getYear(), PersonalShareInfo.getInstance().getBirthdayCardClickYearCriteriaTodayOrTomorrow(main));

        assertNull(card(openMain().get()));
    }

    @Test
    public void birthdayCardShowsAllTheDayBefore() throws Exception {
        // The default zone is process-wide, so it is changed only for this test and restored in
        // finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(morningZone());
            mServer = LocalServer.startLoggedIn();
            // Tomorrow's day and month four years back put the birthday on the next day, for which
            // the day-before card is expected.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow.add(Calendar.YEAR, -4);
            Calendar away = Calendar.getInstance();
            away.add(Calendar.MONTH, -6);
            mServer.addUser(LocalServer.USER_ID, LocalServer.DOMAIN_ID, "lina", "Li Na", "female",
                    tomorrow.getTimeInMillis(), away.getTimeInMillis());
            ShadowSettings.setCanDrawOverlays(true);
            Dialog dialog = card(openMain().get()).getDialog();
            assertEquals(colorOf(R.mipmap.dialog_birthday_yesterday), colorOf(dialog.findViewById(R.id.iv_link)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A zone where it is now morning, more than a quarter of a day before midnight, and not 31 December. */
    private static TimeZone morningZone() {
        // Tries GMT offsets from -23 hours upward and returns the first whose local hour is 2 to
        // 12 on a day other than 31 December; for example, at 20:00 UTC, GMT-23 gives 21:00 and
        // GMT-18 gives 02:00, which is returned.
        for (int hours = -23; ; hours++) {
            // %+d always writes a sign, giving names such as GMT-5, GMT+0 or GMT+3.
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", hours)));
            int hour = now.get(Calendar.HOUR_OF_DAY);
            if (hour >= 2 && hour <= 12 && !(now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31)) {
                return now.getTimeZone();
            }
        }
    }

    @Test
    public void anniversaryCardClosesWithTheMainScreenOrItsDeleteButton() throws Exception {
        mServer = LocalServer.startLoggedIn();
        linaWith(false, true);
        ActivityController<MainActivity> first = openMain();
        Dialog dialog = card(first.get()).getDialog();
        assertEquals(colorOf(R.mipmap.dialog_anniversary), colorOf(dialog.findViewById(R.id.iv_link)));
        // Closing the screen without a click stores no year, so the card shows again on the next
        // opening.
        first.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertFalse(AtworkBaseActivity.isShowCardDialogFragment);

        MainActivity main = openMain().get();
        Dialog again = card(main).getDialog();
        // The delete button closes the card without opening a page, yet it still stores this year
        // as the join-date click year.
        again.findViewById(R.id.iv_del).performClick();
        LocalServer.waitFor(() -> false == again.isShowing());
        assertFalse(again.isShowing());
        assertFalse(AtworkBaseActivity.isShowCardDialogFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(TimeUtil.getYear(), PersonalShareInfo.getInstance().getJoinDateCardClickYear(main));
    }
}
