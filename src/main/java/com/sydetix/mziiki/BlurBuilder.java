/*
 * Produces a blurred, downscaled bitmap of a view or image using the RenderScript blur intrinsic.
 * blur(View) first draws the view into an ARGB_8888 bitmap through getScreenshot and then passes
 * it to blur(Context, Bitmap). A null result can mean API level below 17, a view with no size, too
 * little memory, or any RenderScript failure.
 */
package com.sydetix.mziiki;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurBuilder {
    /**
     * Scaling to 40% makes the blur work on fewer pixels; a 1080x1920 screenshot becomes 432x768.
     */
    public static final float BITMAP_SCALE = 0.4f;
    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so 20.5 falls within its range.
     */
    public static final float BLUR_RADIUS = 20.5f;

    public static Bitmap blur(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return blur(v.getContext(), getScreenshot(v));
        }

        return null;
    }

    public static Bitmap getScreenshot(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap b = null;

        // An unlaid-out view has width 0, and in that case no bitmap is created. A zero height
        // likewise gets no bitmap, because createBitmap would throw for it.
        if (width > 0 && height > 0) {
            try {
                b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                b = null;
            }

            if (b != null) {
                Canvas c = new Canvas(b);
                v.draw(c);
            }
        }

        return b;
    }

    @SuppressLint("NewApi")
    public static Bitmap blur(Context ctx, Bitmap image) {

        if (image != null) {
            try {
                int width = Math.round(image.getWidth() * BITMAP_SCALE);
                int height = Math.round(image.getHeight() * BITMAP_SCALE);

                Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
                // The output bitmap is a separate copy of the scaled input, so the blur writes
                // into a different allocation from the one it reads.
                Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

                RenderScript rs = RenderScript.create(ctx);
                ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
                Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
                theIntrinsic.setRadius(BLUR_RADIUS);
                theIntrinsic.setInput(tmpIn);
                theIntrinsic.forEach(tmpOut);
                tmpOut.copyTo(outputBitmap);

                return outputBitmap;
            } catch (OutOfMemoryError e) {
                return null;
            } catch (NoClassDefFoundError e) {
                return null;
            }catch (NoSuchMethodError e) {
                return null;
            } catch (Exception e) {
                return null;
            }
        }
        return null;

    }
}
