/*
 * The app's launcher list of screens, plus startup work for the logged-in user. onCreate first
 * calls signInToMeetingSdk, then builds a list of the ENTRIES names above a meeting-number field.
 * Tapping a row calls open. open handles the meeting and message-history entries itself and starts
 * any other entry's class directly. onDestroy stops the BirthOrAnniversaryUtils dialog.
 */
package com.selnotro.atwork.modules.main.activity;

import android.app.Activity;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.login.LoginActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.sip.PhonePbxActivity;
import com.selnotro.atwork.R;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.organization.OrganizationSyncNetService;
import com.selnotro.atwork.api.sdk.organization.responseModel.OrganizationListResponse;
import com.selnotro.atwork.db.daoService.OrganizationDaoService;
import com.selnotro.atwork.infrastructure.beeworks.BeeWorks;
import com.selnotro.atwork.infrastructure.model.orgization.Organization;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.selnotro.atwork.modules.chat.activity.ChatDetailActivity;
import com.selnotro.atwork.modules.dev.activity.ApiSettingActivity;
import com.selnotro.atwork.infrastructure.model.app.LightApp;
import com.selnotro.atwork.modules.bing.activity.BingSearchActivity;
import com.selnotro.atwork.modules.dropbox.activity.DropboxActivity;
import com.selnotro.atwork.support.AtworkBaseActivity;
import com.selnotro.atwork.utils.BirthOrAnniversaryUtils;
import com.selnotro.atwork.modules.chat.activity.DiscussionShieldSessionsActivity;
import com.selnotro.atwork.modules.chat.activity.MessageHistoryActivity;
import com.selnotro.atwork.modules.chat.activity.MessageHistoryViewAction;
import com.selnotro.atwork.modules.workbench.activity.WorkbenchActivity;
import com.velbevan.db.service.repository.AppRepository;
import com.velbevan.threadGear.AsyncTaskThreadPool;
import com.velbevan.workplus.module.favorite.activity.FavoritesActivity;
import com.velbevan.workplus.zoom.activity.ZoomMeetingBasicActivity;
import com.velbevan.workplus.zoom.util.JwtUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.sdk.ZoomSDK;

/**
 * The main screen: a plain list with one entry for each screen of the app.
 */
public class MainActivity extends AtworkBaseActivity {

    /** The entries, by the name that each shows, in the order shown. */
    public static final Map<String, Class<? extends Activity>> ENTRIES = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps insertion order, so these lines set the row order. Names must be
        // unique: a repeated put replaces the class but keeps the first position.
        ENTRIES.put("API setting", ApiSettingActivity.class);
        // open never starts this class from the map; it sends the tap to the meeting SDK instead.
        ENTRIES.put("Meeting", ZoomMeetingBasicActivity.class);
        ENTRIES.put("Meeting chat", IMActivity.class);
        ENTRIES.put("Phone", PhonePbxActivity.class);
        ENTRIES.put("Meeting sign-in", LoginActivity.class);
        ENTRIES.put("Web app", WebViewActivity.class);
        ENTRIES.put("Chat", ChatDetailActivity.class);
        // open handles this entry itself, because the screen needs a light app to build its
        // action.
        ENTRIES.put("Message history", MessageHistoryActivity.class);
        ENTRIES.put("Muted sessions", DiscussionShieldSessionsActivity.class);
        ENTRIES.put("Bing search", BingSearchActivity.class);
        ENTRIES.put("Workbench", WorkbenchActivity.class);
        ENTRIES.put("Favorites", FavoritesActivity.class);
        ENTRIES.put("Dropbox", DropboxActivity.class);
    }

    private EditText meetingNumber;

    /**
     * One helper per activity: signInToMeetingSdk binds it to this activity, and onDestroy stops
     * its dialog.
     */
    private final BirthOrAnniversaryUtils birthOrAnniversaryUtils = new BirthOrAnniversaryUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signInToMeetingSdk();
        // names copies the keys in display order, so a row position maps back to its entry name.
        final List<String> names = new ArrayList<>(ENTRIES.keySet());
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> open(names.get(position)));
        // the number of a meeting to join; without one, "Meeting" starts a new meeting
        meetingNumber = new EditText(this);
        meetingNumber.setHint(R.string.meeting_number_hint);
        meetingNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 with zero height gives the list all the space above the number field.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(meetingNumber);
        setContentView(layout);
    }

    /**
     * Opens the screen of the entry shown under this name; the meeting's through the meeting SDK, the message
     * history's for the first light app kept.
     */
    public void open(String name) {
        // Entries are matched by class, not by name, so renaming an entry keeps its special
        // handling.
        if (ENTRIES.get(name) == ZoomMeetingBasicActivity.class) {
            String number = meetingNumber.getText().toString().trim();
            // A field that is empty after trimming starts an instant meeting; otherwise the
            // entered number is joined.
            if (number.isEmpty()) {
                ZoomSDK.getInstance().startInstantMeeting(this);
            } else {
                ZoomSDK.getInstance().joinMeeting(this, number, null);
            }
            return;
        }
        if (ENTRIES.get(name) == MessageHistoryActivity.class) {
            // Only the first stored light app is used. With none, a short toast shows and nothing
            // opens.
            LightApp app = AppRepository.getInstance().queryFirstLightApp();
            if (null == app) {
                Toast.makeText(this, R.string.no_light_app, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(MessageHistoryActivity.Companion.getIntent(this, new MessageHistoryViewAction(app)));
            }
            return;
        }
        // Every other entry starts its class with a plain intent and no extras.
        startActivity(new Intent(this, ENTRIES.get(name)));
    }

    @Override
    protected void onDestroy() {
        // Stops the helper's dialog before the activity goes away; the helper was given this
        // activity through setActivity.
        birthOrAnniversaryUtils.stopDialog();
        super.onDestroy();
    }

    /**
     * The meeting SDK starts with the JWT of the app's meeting key, and its account is the app's logged-in user; the
     * user's organizations are fetched; the user's birthday or work-anniversary card shows, else the app server's
     * welfare popup.
     */
    private void signInToMeetingSdk() {
        LoginUserInfo login = LoginUserInfo.getInstance();
        // Everything below runs only for a logged-in user. Otherwise the SDK is not initialized,
        // no sync starts and no dialog check runs.
        if (login.isLogin(this)) {
            BeeWorks.Config config = BeeWorks.getInstance().config;
            // The SDK gets the application context and a JWT built from the app key and secret in
            // the app config.
            ZoomSDK.getInstance().initialize(getApplicationContext(),
                    JwtUtil.getJwtToken(config.zoomAppKey, config.zoomAppSecret), ZoomMeetingBasicActivity.class);
            // Signs in with the login user's id, domain id and user name, in that order.
            PTApp.getInstance().signIn(login.getLoginUserId(this), login.getLoginUserDomainId(this),
                    login.getLoginUserUserName(this));
            syncOrganizations();
            BirthOrAnniversaryUtils.initFloatViewLocation(this);
            // isMainActivity is a static flag. It is set to true here, and nothing in this class
            // sets it back.
            BirthOrAnniversaryUtils.isMainActivity = true;
            birthOrAnniversaryUtils.setActivity(this);
            birthOrAnniversaryUtils.checkCimcShowDialog(this, getSupportFragmentManager());
        }
    }

    /** Keeps the user's organizations from the app server in the app's store; the first is current until one is. */
    private void syncOrganizations() {
        // The application context is captured so that the background task does not hold on to the
        // activity.
        final Context context = getApplicationContext();
        AsyncTaskThreadPool.getInstance().execute(() -> {
            HttpResult httpResult = OrganizationSyncNetService.getInstance().queryOrganizations(context);
            // A failed request changes nothing: stored organizations and the current organization
            // stay as they are.
            if (!httpResult.isRequestSuccess()) {
                return;
            }
            List<Organization> organizations = ((OrganizationListResponse) httpResult.resultResponse).organizationList;
            // All fetched organizations are stored in one batch before the current one is chosen.
            OrganizationDaoService.getInstance().batchInsertOrganizations(organizations);
            // The first fetched organization becomes current only when none is set. For example, a
            // first sync that returns A then B picks A, and a later sync never replaces an
            // organization already chosen.
            if (!organizations.isEmpty() && PersonalShareInfo.getInstance().getCurrentOrg(context).isEmpty()) {
                PersonalShareInfo.getInstance().setCurrentOrg(context, organizations.get(0).mOrgCode);
            }
        });
    }
}
