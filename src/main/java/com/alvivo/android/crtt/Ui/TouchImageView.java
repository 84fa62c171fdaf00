package com.alvivo.android.crtt.Ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The URL image view of the galleries and banners.
 */
public class TouchImageView extends UrlImageView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
