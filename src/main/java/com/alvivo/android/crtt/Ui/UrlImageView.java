package com.alvivo.android.crtt.Ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvivo.android.crtt.R;

/**
 * An ImageView for URL images. While loading it shows loading_img.
 */
public class UrlImageView extends ImageView implements UrlImage {
    public String url;

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A failed download hands in null and leaves the loading image.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) super.setImageBitmap(bitmap);
    }

    @Override
    public void showProgressBar() {
        setImageResource(R.drawable.loading_img);
    }

    @Override
    public void hideProgressBar() {
        // The downloaded bitmap has already replaced the loading image.
    }
}
