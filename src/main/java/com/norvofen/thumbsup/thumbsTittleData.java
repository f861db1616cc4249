package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;

/** The page's title: its text and the title background's picture (may be null). */
public class thumbsTittleData {
    public String title;
    public Drawable picture1;
}
