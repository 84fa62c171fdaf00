/*
 * Keeps the app's two typefaces in static fields shared by every screen. Each font file is read
 * from assets the first time it is asked for, and the same Typeface is returned after that.
 */
package com.alvivo.android.crtt.Ui;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two typefaces, read once from the font files in assets.
 */
public class AppFonts {
    private static Typeface regular;
    private static Typeface bold;

    public static Typeface getRegular(Context context) {
        if (regular == null) {
            regular = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        }
        return regular;
    }

    public static Typeface getBold(Context context) {
        if (bold == null) {
            bold = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
        }
        return bold;
    }
}
