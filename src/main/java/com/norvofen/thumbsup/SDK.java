package com.norvofen.thumbsup;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Sizes views given for a design screen to the real screen. */
public class SDK {
    /** Sets the view's size given for a 720x1280 design; MATCH_PARENT and WRAP_CONTENT stay. */
    public static void FitScreeSize(View view, int width, int height) {
        setSize(view, width, height, 720, 1280);
    }

    /** Shows the drawable on the view and sizes the view to it, scaled from the given design size. */
    public static void AutoSize(View view, Drawable drawable, int designWidth, int designHeight) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
        setSize(view, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), designWidth, designHeight);
    }

    private static void setSize(View view, int width, int height, int designWidth, int designHeight) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width < 0 ? width : width * metrics.widthPixels / designWidth;
        params.height = height < 0 ? height : height * metrics.heightPixels / designHeight;
        view.setLayoutParams(params);
    }
}
