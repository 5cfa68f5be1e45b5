package com.belrozo.videobox;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The meeting's participants, by name.
 */
public class PListActivity extends ZMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CmmUserList users = ConfMgr.getInstance().getUserList();
        if (users == null) {
            finish();
            return;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < users.getUserCount(); i++) {
            names.add(users.getUserAt(i).getScreenName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
