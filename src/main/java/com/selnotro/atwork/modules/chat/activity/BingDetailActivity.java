/*
 * Shows one bing passed in the starting intent as a serializable extra: a title naming its sender,
 * then its text (or, for a voice bing, its shown duration), and whether the current user confirmed
 * it. Build the intent with the static getIntent. It is an overload, so it does not replace the
 * activity's own no-argument getIntent that onCreate uses.
 */
package com.selnotro.atwork.modules.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingTextMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingVoiceMessage;
import com.selnotro.atwork.manager.BingManager;
import com.selnotro.atwork.manager.model.SetReadableNameParams;

/**
 * An urgent message: its sender, its text or its voice's length, and whether I confirmed it.
 */
public class BingDetailActivity extends AppCompatActivity {

    private static final String DATA_BING_MESSAGE = "DATA_BING_MESSAGE";

    public static Intent getIntent(Context context, BingPostMessage message) {
        Intent intent = new Intent(context, BingDetailActivity.class);
        intent.putExtra(DATA_BING_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_detail);
        BingPostMessage message = (BingPostMessage) getIntent().getSerializableExtra(DATA_BING_MESSAGE);
        // The title is built from the sender's user id and domain id and the title holder string.
        // The discussion id is passed only for bings sent to a discussion.
        BingManager.getInstance().setReadableTitle(SetReadableNameParams.newSetReadableNameParams()
                .setTextView(findViewById(R.id.tv_title))
                .setUserId(message.from)
                .setDomainId(message.mFromDomain)
                .setDiscussionId(ParticipantType.Discussion == message.mToType ? message.to : null)
                .setTitleHolder(getString(R.string.bing_msg_receive_title)));
        TextView content = findViewById(R.id.tv_content);
        if (message instanceof BingVoiceMessage) {
            content.setText(((BingVoiceMessage) message).getShowDuration());
        } else {
            content.setText(((BingTextMessage) message).mContent);
        }
        TextView confirmView = findViewById(R.id.tv_confirm);
        // The confirm line keeps its laid-out text until querySelfConfirm calls back with true or
        // false for this bing id.
        BingManager.getInstance().querySelfConfirm(message.mBingId,
                confirm -> confirmView.setText(confirm ? R.string.bing_confirmed : R.string.bing_not_confirmed));
    }
}
