package com.selnotro.atwork.modules.image.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage;
import com.selnotro.atwork.utils.ImageCacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image of a chat from the server's media: the one at "image_count" of {@link #sImageChatMessageList}.
 */
public class ImageSwitchInChatActivity extends AppCompatActivity {

    /** The images to show, set by the opener. */
    public static List<ChatPostMessage> sImageChatMessageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored screen shows the images it was opened with; after the process died the list is empty.
        if (savedInstanceState != null) {
            sImageChatMessageList = (List<ChatPostMessage>) savedInstanceState.getSerializable("images");
        }
        setContentView(R.layout.activity_image_switch_in_chat);
        ImageChatMessage message = (ImageChatMessage) sImageChatMessageList.get(getIntent().getIntExtra("image_count", 0));
        ImageCacheHelper.displayImageByMediaId(message.mediaId, (ImageView) findViewById(R.id.iv_image), ImageCacheHelper.getRectOptions(-1));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("images", new ArrayList<>(sImageChatMessageList));
    }
}
