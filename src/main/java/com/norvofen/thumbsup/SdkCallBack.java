package com.norvofen.thumbsup;

/** Handed to thumbsupPage.Show; told the index of the clicked item. */
public interface SdkCallBack {
    void onClick(int index);
}
