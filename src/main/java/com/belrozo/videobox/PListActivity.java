package com.belrozo.videobox;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.MeetingMoreOptionsSheet;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The meeting's participants, by name, with "More" for the actions on them all (MeetingMoreOptionsSheet).
 */
public class PListActivity extends ZMActivity {

    private Button btnMore;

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
        btnMore = new Button(this);
        btnMore.setId(R.id.btnMore);
        btnMore.setText(R.string.zm_btn_more);
        btnMore.setOnClickListener(v -> MeetingMoreOptionsSheet.show(getSupportFragmentManager()));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(btnMore);
        content.addView(list);
        setContentView(content);
    }

    /** "More" shows only while one of its sheet's actions applies. */
    @Override
    protected void onResume() {
        super.onResume();
        btnMore.setVisibility(MeetingMoreOptionsSheet.hasVisibleItem() ? View.VISIBLE : View.GONE);
    }
}
