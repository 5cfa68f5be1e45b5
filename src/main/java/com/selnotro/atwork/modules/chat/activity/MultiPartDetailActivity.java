/*
 * Shows one multipart chat message handed in the starting intent as a serializable extra: its
 * title, its participators joined into one line, and its content.
 */
package com.selnotro.atwork.modules.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MultipartChatMessage;

/**
 * A chat record: its title, participators and content.
 */
public class MultiPartDetailActivity extends AppCompatActivity {

    private static final String DATA_MULTIPART_MESSAGE = "DATA_MULTIPART_MESSAGE";

    /**
     * A static overload that builds the start intent; onCreate reads the message back under the
     * same key.
     */
    public static Intent getIntent(Context context, MultipartChatMessage message) {
        Intent intent = new Intent(context, MultiPartDetailActivity.class);
        intent.putExtra(DATA_MULTIPART_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multipart_detail);
        MultipartChatMessage message = (MultipartChatMessage) getIntent().getSerializableExtra(DATA_MULTIPART_MESSAGE);
        ((TextView) findViewById(R.id.tv_title)).setText(message.mTitle);
        ((TextView) findViewById(R.id.tv_participators)).setText(TextUtils.join(", ", message.mParticipators));
        ((TextView) findViewById(R.id.tv_content)).setText(message.mContent);
    }
}
