package com.alvivo.android.crtt.Ui;

import android.graphics.Bitmap;

/**
 * A view that shows an image downloaded from a URL, with a loading state while it waits.
 */
public interface UrlImage {
    String getUrl();

    void setUrl(String url);

    void setImageBitmap(Bitmap bitmap);

    void showProgressBar();

    void hideProgressBar();
}
