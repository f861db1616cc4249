/*
 * Builds the rows of the thumbs-up page's list. ShowListViewIn inflates the layout named at
 * construction once per item. It fills each row's picture and text views, found by resource name,
 * and adds the row to the given container. Each row's click is handed to the static
 * thumbsupPage.ShowListCallBack with that item's array position.
 */
package com.norvofen.thumbsup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Fills a LinearLayout with one row of the named layout for each item. */
public class ThumbsListAdapter {
    private final Activity activity;
    private final String layoutName;
    private final thumbsIteamData[] IteamDatas;

    public ThumbsListAdapter(Activity activity, String layoutName, thumbsIteamData[] IteamDatas) {
        this.activity = activity;
        this.layoutName = layoutName;
        this.IteamDatas = IteamDatas;
    }

    public void ShowListViewIn(LinearLayout content) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < IteamDatas.length; i++) {
            // Passing the container with attachToRoot false gives the row the container's layout
            // params without attaching it; addView below attaches it.
            View row = inflater.inflate(id(layoutName, "layout"), content, false);
            ((ImageView) row.findViewById(id("thumbsup_iteam_picture", "id"))).setImageDrawable(IteamDatas[i].picture1);
            ((TextView) row.findViewById(id("thumbsup_iteam_text", "id"))).setText(IteamDatas[i].title);
            // A fresh final copy per pass, so each listener keeps its own index rather than the
            // loop's last value.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback field is read when the click happens, not when the row is
                    // built, so it must be set before any row is clicked.
                    thumbsupPage.ShowListCallBack.onClick(index);
                }
            });
            content.addView(row);
        }
    }

    /**
     * getIdentifier gives 0 for an unknown name, so a misspelt name fails later, at inflate or at
     * the view lookup.
     */
    private int id(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
