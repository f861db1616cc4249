/*
 * Base page that finds layouts, drawables and views by resource name rather than by generated id.
 * onCreate runs the platform's setup and then the subclass's Init. setContentView(String) sets the
 * layout and then runs FitScreenSize, so sizing code can rely on the views already existing.
 * Clicks wired from layouts arrive at onClick, which turns the view's id back into its entry name
 * for Click.
 */
package com.norvofen.thumbsup.funchtion;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page that finds its layout, drawables and views by name and hands each click on to Click with
 * the clicked view's id name.
 */
public abstract class ActivityComponent extends Activity {
    public abstract void FitScreenSize();

    public abstract void Init(Bundle savedInstanceState);

    public abstract void Click(String id);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Init(savedInstanceState);
    }

    public void setContentView(String layoutName) {
        setContentView(getResources().getIdentifier(layoutName, "layout", getPackageName()));
        FitScreenSize();
    }

    public Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // An unknown name gives id 0; that case returns null instead of letting getDrawable throw
        // a not-found error.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    /** Set as android:onClick in the layouts. */
    public void onClick(View view) {
        // getResourceEntryName throws for a view with no id or a generated one, so only views
        // given an id in a layout should route here.
        Click(getResources().getResourceEntryName(view.getId()));
    }

    /**
     * Gives null where the name is unknown or the view isn't in the current layout; the typed
     * getters below pass that null on, but throw ClassCastException on a view of another type.
     */
    private View view(String idName) {
        return findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
    }

    public RelativeLayout RelativeLayout(String idName) {
        return (RelativeLayout) view(idName);
    }

    public ImageView ImageView(String idName) {
        return (ImageView) view(idName);
    }

    public TextView TextView(String idName) {
        return (TextView) view(idName);
    }

    public LinearLayout LinearLayout(String idName) {
        return (LinearLayout) view(idName);
    }
}
