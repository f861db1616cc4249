/*
 * Checks the thumbs-up page under Robolectric. show starts a plain activity and calls
 * thumbsupPage.Show with blue-picture items and a recording callback. It then builds the page from
 * the intent that Show started. The tests look views up by id name through the page's typed
 * getters. They verify the title text and background, the row count and text, that clicks pass on
 * row indexes, the title's scaled height, and that the close button finishes the page.
 */
package com.norvofen.thumbsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class thumbsupPageTest {
    /**
     * Collects each index the page's callback receives, in click order; JUnit makes a new instance
     * per test, so each test starts empty.
     */
    private final List<Integer> clicked = new ArrayList<>();

    private thumbsupPage show(thumbsTittleData tittle, String... texts) {
        Activity game = Robolectric.setupActivity(Activity.class);
        thumbsIteamData[] items = new thumbsIteamData[texts.length];
        for (int i = 0; i < texts.length; i++) {
            items[i] = new thumbsIteamData();
            items[i].title = texts[i];
            items[i].picture1 = new ColorDrawable(Color.BLUE);
        }
        thumbsupPage.Show(game, tittle, items, new SdkCallBack() {
            @Override
            public void onClick(int index) {
                clicked.add(index);
            }
        });
        // getNextStartedActivity is the intent Show launched from the game activity, so the page
        // receives whatever Show put into it.
        return Robolectric.buildActivity(thumbsupPage.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * Leaves picture1 null, for the case of a title without a picture.
     */
    private static thumbsTittleData tittle(String text) {
        thumbsTittleData tittle = new thumbsTittleData();
        tittle.title = text;
        return tittle;
    }

    @Test
    public void showsTitleAndOneRowForEachItemAndClickHandsOnTheIndex() {
        thumbsTittleData tittle = tittle("Likes");
        tittle.picture1 = new ColorDrawable(Color.RED);
        thumbsupPage page = show(tittle, "first", "second", "third");

        assertEquals("Likes", page.TextView("thumbsup_tittle_note").getText().toString());
        // assertSame shows the title drawable object itself becomes the background.
        assertSame(tittle.picture1, page.RelativeLayout("thumbsup_tittle_bg").getBackground());
        assertNotNull(page.ImageView("thumbsup_close").getDrawable());
        LinearLayout content = page.LinearLayout("thumbsup_list_content");
        assertEquals(3, content.getChildCount());
        // Row 1 holds the second item, and its text is the row's second child.
        LinearLayout row = (LinearLayout) content.getChildAt(1);
        assertEquals("second", ((TextView) row.getChildAt(1)).getText().toString());

        // Clicking rows 1 and 2 in that order must reach the callback as 1 then 2, showing that
        // each row keeps its own index.
        row.performClick();
        content.getChildAt(2).performClick();
        assertEquals(List.of(1, 2), clicked);
    }

    @Test
    public void closeButtonFinishesThePageAndTitleNeedsNoPicture() {
        thumbsupPage page = show(tittle("No picture"), "only");
        assertEquals("No picture", page.TextView("thumbsup_tittle_note").getText().toString());
        // The 234-unit design height is scaled by screen height over 1280 with integer division,
        // as SDK.setSize does; a 1280-pixel-high screen keeps 234.
        assertEquals(page.getResources().getDisplayMetrics().heightPixels * 234 / 1280,
                page.RelativeLayout("thumbsup_tittle_bg").getLayoutParams().height);

        page.ImageView("thumbsup_close").performClick();
        assertTrue(page.isFinishing());
    }
}
