package com.alvivo.android.crtt.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloaded images by URL: in memory, shared by every screen, and as files in the app's cache
 * folder, so they outlast the process.
 */
public class ImageCache {
    private static final Map<String, Bitmap> images = new ConcurrentHashMap<>();
    private File folder;

    public ImageCache(Context context) {
        folder = context.getCacheDir();
    }

    private String fileName(String url) {
        return "img_" + Integer.toHexString(url.hashCode()) + ".png";
    }

    /**
     * Null when the image was never kept.
     */
    public Bitmap getImage(String url) {
        Bitmap bitmap = images.get(url);
        if (bitmap == null) {
            File file = new File(folder, fileName(url));
            bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) images.put(url, bitmap);
        }
        return bitmap;
    }

    public boolean hasImage(String url) {
        return getImage(url) != null;
    }

    /**
     * A null bitmap, from a failed download, is not kept.
     */
    public void addImage(Bitmap bitmap, String url) {
        if (bitmap == null) return;
        images.put(url, bitmap);
        saveBitmap(bitmap, fileName(url));
    }

    public void saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) return;
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.e("ImageCache", "Cannot save " + fileName, e);
        }
    }
}
