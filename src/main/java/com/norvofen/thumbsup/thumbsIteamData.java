package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;

/** One item of the page's list: its text and its picture. */
public class thumbsIteamData {
    public String title;
    public Drawable picture1;
}
