/*
 * Shows the picture chosen from AvatarParams: the drawable resource when one is set, otherwise the
 * picture file if it decodes, otherwise an oval filled with a colour taken from the name's hash.
 * The builder's methods come in pairs that set the same field, and show and setAvatar both end in
 * setAvatarParams, so callers may use either name.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A user's picture: a drawable, a picture file, or else a disc of a colour taken from the user's name.
 */
public class AvatarView extends ImageView {

    public static class AvatarParams {
        private String mName;
        private int mResource;
        private String mPath;

        public AvatarParams setNames(String name, String colorKey) {
            // The colour key, when one is given, takes the name's place, so the disc's colour
            // follows the key.
            mName = colorKey != null ? colorKey : name;
            return this;
        }

        public AvatarParams setAvatarResource(int resource, String key) {
            mResource = resource;
            return this;
        }

        public AvatarParams setAvatarPath(String path) {
            mPath = path;
            return this;
        }

        public AvatarParams setResource(int resource, String key) {
            return setAvatarResource(resource, key);
        }

        public AvatarParams setName(String name, String colorKey) {
            return setNames(name, colorKey);
        }

        public AvatarParams setPath(String path) {
            return setAvatarPath(path);
        }
    }

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarParams(AvatarParams params) {
        // The file is decoded at full size on the calling thread before the choice below is made.
        Bitmap picture = params.mPath == null ? null : BitmapFactory.decodeFile(params.mPath);
        if (params.mResource != 0) {
            setImageResource(params.mResource);
        } else if (picture != null) {
            setImageBitmap(picture);
        } else {
            ShapeDrawable disc = new ShapeDrawable(new OvalShape());
            // The low 24 bits of the hash give the RGB and are joined with full alpha, so a hash
            // of 0x12345678 gives 0xff345678; the mask also handles negative hashes. A null name
            // gives mid grey, 0xff808080.
            disc.getPaint().setColor(0xff000000 | (params.mName == null ? 0x808080 : params.mName.hashCode() & 0xffffff));
            setImageDrawable(disc);
        }
    }

    public void show(AvatarParams params) {
        setAvatarParams(params);
    }

    /** Null shows the plain disc of no one. */
    public void setAvatar(AvatarParams params) {
        setAvatarParams(params == null ? new AvatarParams() : params);
    }
}
