/*
 * Shows a full-screen page with a title banner and a list of items, opened through the static Show
 * method. Show stores the title, items and callback in static fields before starting the activity,
 * and Init reads them from there once the activity is created. Init loads the layout, sizes the
 * close button, then fills the banner and list on the UI thread through ThumbsListAdapter.
 * Clicking the close view finishes the page.
 */
package com.norvofen.thumbsup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvofen.thumbsup.funchtion.ActivityComponent;

public class thumbsupPage extends ActivityComponent {
    public static thumbsIteamData IteamDatas[];
    private static thumbsTittleData tittle;
    public static SdkCallBack ShowListCallBack;
    private Activity Instance;

    /**
     * Each call overwrites the shared static data, so an already open page that re-runs Init would
     * show the newest title and items.
     */
    public static void Show(Context content, thumbsTittleData tittle, thumbsIteamData IteamDatas[], SdkCallBack call) {
        thumbsupPage.tittle = tittle;
        thumbsupPage.IteamDatas = IteamDatas;
        ShowListCallBack = call;
        Intent intent = new Intent(content, thumbsupPage.class);
        content.startActivity(intent);
    }

    @Override
    public void FitScreenSize() {
        SDK.FitScreeSize(RelativeLayout("thumbsup_tittle_bg"), ViewGroup.LayoutParams.WRAP_CONTENT, 234);
    }

    @Override
    public void Init(Bundle savedInstanceState) {
        Instance = this;
        setContentView("thumbsup_page_layout");
        Drawable btnF_drawable = getDrawable(this, "thumbsup_close");
        // The close icon is resized only when its drawable resource is found.
        if (btnF_drawable != null) {
            SDK.AutoSize(ImageView("thumbsup_close"), btnF_drawable, 720, 1280);
        }
        ShowInListView(tittle, IteamDatas);
    }

    @Override
    public void Click(String id) {
        if (id.equals("thumbsup_close")) {
            finish();
        }
    }


    private void ShowInListView(final thumbsTittleData tittle, final thumbsIteamData IteamDatas[]) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // tittle must not be null here, or this line throws.
                if (tittle.picture1 != null) {
                    SDK.AutoSize(RelativeLayout("thumbsup_tittle_bg"), tittle.picture1, 720, 1280);
                }
                RelativeLayout.LayoutParams paramses
                        = (RelativeLayout.LayoutParams) RelativeLayout("thumbsup_tittle_bg").getLayoutParams();
                // Width is forced to full parent width after AutoSize, whatever width AutoSize
                // applied.
                paramses.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                RelativeLayout("thumbsup_tittle_bg").setLayoutParams(paramses);
                TextView("thumbsup_tittle_note").setText(tittle.title);
                LinearLayout content = LinearLayout("thumbsup_list_content");
                ThumbsListAdapter adapter = new ThumbsListAdapter(Instance,
                        "thumbsup_list_iteam_layout", IteamDatas);
                adapter.ShowListViewIn(content);
            }
        });
    }
}
