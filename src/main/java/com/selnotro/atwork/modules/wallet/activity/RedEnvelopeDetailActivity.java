/*
 * Shows one red-envelope chat message in detail. getIntent packs the message into the intent under
 * one key, and onCreate reads it back under the same key to fill the embedded envelope view and
 * the transaction id text.
 */
package com.selnotro.atwork.modules.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.modules.wallet.component.RedEnvelopeInChatView;

/**
 * The detail of a red envelope sent in a chat.
 */
public class RedEnvelopeDetailActivity extends AppCompatActivity {

    /**
     * This key is shared by getIntent and onCreate; onCreate reads the extra with
     * getSerializableExtra and casts it back to RedEnvelopeChatMessage.
     */
    private static final String DATA_RED_ENVELOPE_MESSAGE = "DATA_RED_ENVELOPE_MESSAGE";

    public static Intent getIntent(Context context, RedEnvelopeChatMessage message) {
        Intent intent = new Intent(context, RedEnvelopeDetailActivity.class);
        intent.putExtra(DATA_RED_ENVELOPE_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, since the findViewById calls below look up views inside
        // it.
        setContentView(R.layout.activity_red_envelope_detail);
        RedEnvelopeChatMessage message = (RedEnvelopeChatMessage) getIntent().getSerializableExtra(DATA_RED_ENVELOPE_MESSAGE);
        ((RedEnvelopeInChatView) findViewById(R.id.view_red_envelope_in_chat)).refreshView(message);
        ((TextView) findViewById(R.id.tv_transaction_id)).setText(message.mTransactionId);
    }
}
