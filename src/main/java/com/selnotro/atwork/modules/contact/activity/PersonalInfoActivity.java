/*
 * Shows one user's avatar and display name. Callers build the start intent with getIntent, which
 * stores the User as a Parcelable under DATA_USER, and onCreate reads it back under the same key.
 * The layout must contain iv_avatar and tv_name.
 */
package com.selnotro.atwork.modules.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.utils.AvatarHelper;

/**
 * A user's profile: avatar and name.
 */
public class PersonalInfoActivity extends AppCompatActivity {

    public static final String DATA_USER = "DATA_USER";

    public static Intent getIntent(Context context, User user) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(DATA_USER, user);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        User user = getIntent().getParcelableExtra(DATA_USER);
        // The avatar is looked up by the user's avatar id, not by the user id.
        AvatarHelper.setUserAvatarByAvaId(user.mAvatar, (ImageView) findViewById(R.id.iv_avatar), true, false);
        ((TextView) findViewById(R.id.tv_name)).setText(user.getShowName());
    }
}
