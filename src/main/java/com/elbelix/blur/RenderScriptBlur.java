/*
 * Shrinks a bitmap by a percentage and blurs the shrunk copy with RenderScript's intrinsic blur,
 * returning a new bitmap; the input is only read.
 */
package com.elbelix.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {

    /**
     * Returns a blurred copy of the bitmap. radius is clamped to ScriptIntrinsicBlur's 1..25;
     * scalePercent is the share of the input's size that is blurred, 100 being full size.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius, int scalePercent) {
        // E.g. a 400x300 bitmap at 50 gives 200x150; the max with 1 keeps a tiny bitmap or a zero
        // percentage from asking for a zero-sized bitmap.
        int width = Math.max(1, bitmap.getWidth() * scalePercent / 100);
        int height = Math.max(1, bitmap.getHeight() * scalePercent / 100);
        // Copied as mutable ARGB_8888 so its four bytes per pixel match the U8_4 element and the
        // blurred pixels can be copied back into it.
        Bitmap output = Bitmap.createScaledBitmap(bitmap, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, output);
            Allocation result = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(Math.max(1, Math.min(25, radius)));
            script.setInput(input);
            script.forEach(result);
            result.copyTo(output);
            script.destroy();
            result.destroy();
            input.destroy();
        } finally {
            // In finally so the context is destroyed even when a step above throws.
            rs.destroy();
        }
        return output;
    }
}
