package com.britera.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class HelperImage {

    /**
     * JPEG at the given quality (0-100), as Base64 text.
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

    }

    /**
     * Null when there is no text, or when it does not decode to an image.
     */
    public static Bitmap base64ToBitmap(String base64) {

        if (base64 == null) return null;

        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }
}
