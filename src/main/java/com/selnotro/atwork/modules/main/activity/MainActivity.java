package com.selnotro.atwork.modules.main.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.modules.dev.activity.ApiSettingActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a plain list with one entry for each screen of the app.
 */
public class MainActivity extends AppCompatActivity {

    /** The entries, by the name that each shows, in the order shown. */
    public static final Map<String, Class<? extends Activity>> ENTRIES = new LinkedHashMap<>();

    static {
        ENTRIES.put("API setting", ApiSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signInToMeetingSdk();
        final List<String> names = new ArrayList<>(ENTRIES.keySet());
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> open(names.get(position)));
        setContentView(listView);
    }

    /** Opens the screen of the entry shown under this name. */
    public void open(String name) {
        startActivity(new Intent(this, ENTRIES.get(name)));
    }

    /** The meeting SDK's account is the app's logged-in user. */
    private void signInToMeetingSdk() {
        LoginUserInfo login = LoginUserInfo.getInstance();
        if (login.isLogin(this)) {
            VideoBoxApplication.initialize(getApplicationContext(), 0);
            PTApp.getInstance().signIn(login.getLoginUserId(this), login.getLoginUserDomainId(this),
                    login.getLoginUserUserName(this));
        }
    }
}
