package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * Stand-in for Glide's load chain (b(context).a(uri).a(placeholder).a(view)): decodes the file
 * behind the uri into the view, or shows the placeholder when it is missing or cannot be decoded.
 */
public class e_2 {
    private Uri uri;
    private int placeholder;

    public static e_2 b(Context context) {
        return new e_2();
    }

    public e_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    public e_2 a(int placeholderResId) {
        this.placeholder = placeholderResId;
        return this;
    }

    public void a(ImageView view) {
        Bitmap bitmap = uri == null || !new File(uri.getPath()).isFile()
                ? null : BitmapFactory.decodeFile(uri.getPath());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(placeholder);
        }
    }
}
