package com.selnotro.atwork.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.utils.StringUtils;

/**
 * Shows images of the server's media center, cached by Glide.
 */
public class ImageCacheHelper {

    /**
     * Options for a round image; placeholderResId is shown while loading and on failure, -1 for none.
     */
    public static RequestOptions getRoundOptions(int placeholderResId) {
        return withPlaceholder(RequestOptions.circleCropTransform(), placeholderResId);
    }

    /**
     * Options for an image kept in its own shape; placeholderResId as in {@link #getRoundOptions(int)}.
     */
    public static RequestOptions getRectOptions(int placeholderResId) {
        return withPlaceholder(new RequestOptions(), placeholderResId);
    }

    private static RequestOptions withPlaceholder(RequestOptions options, int placeholderResId) {
        if (-1 != placeholderResId) {
            options = options.placeholder(placeholderResId).error(placeholderResId);
        }
        return options;
    }

    /**
     * Loads the media file with the given id into the view. An empty id shows the placeholder only.
     */
    public static void displayImageByMediaId(String mediaId, ImageView imageView, RequestOptions options) {
        String url = null;
        if (!StringUtils.isEmpty(mediaId)) {
            url = String.format(UrlConstantManager.getInstance().V2_getDownloadUrl(), mediaId,
                    LoginUserInfo.getInstance().getLoginUserAccessToken(imageView.getContext()));
        }
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }
}
