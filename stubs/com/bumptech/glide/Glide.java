package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * Stand-in for Glide's load chain (with(context).load(uri).placeholder(id).into(view)): decodes the file
 * behind the uri into the view, or shows the placeholder when it is missing or cannot be decoded.
 */
public class Glide {
    private Uri uri;
    private int placeholder;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Glide placeholder(int placeholderResId) {
        this.placeholder = placeholderResId;
        return this;
    }

    public void into(ImageView view) {
        // Decodes on the calling thread, unlike Glide, which loads asynchronously.
        Bitmap bitmap = uri == null || !new File(uri.getPath()).isFile()
                ? null : BitmapFactory.decodeFile(uri.getPath());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(placeholder);
        }
    }
}
