package com.sydetix.mziiki;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.ImageView;

/**
 * "Now playing" mark for the current song's row: a green dot that pulses. Setting another image
 * on the view ends it.
 */
public class Animations {

    public Context context;

    public Animations(Context context) {
        this.context = context;
    }

    public void setAnimationImageView(ImageView imageView) {
        // 24 dp in pixels; at density 2.0 that is 48 px.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.rgb(0x2E, 0x9E, 0x44));
        dot.setSize(size, size);
        AnimationDrawable pulse = new AnimationDrawable();
        pulse.addFrame(dot, 400);
        // The second frame is the same dot inset by a quarter of its size on every side, so it
        // shows at half size: 48 px becomes 24 px.
        pulse.addFrame(new InsetDrawable(dot, size / 4), 400);
        pulse.setOneShot(false);
        imageView.setImageDrawable(pulse);
        // Loops until the view is given another drawable.
        pulse.start();
    }
}
