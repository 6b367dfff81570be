/*
 * Blurs source bitmaps off the UI thread. A bitmap already in view.cache is reused. Otherwise it
 * is shrunk to a small copy sized from the view, blurred with RenderScriptBlur and cached under
 * the source bitmap. The result then goes back to view.handler as resultMessage.
 */
package com.elbelix.voice.music.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elbelix.blur.RenderScriptBlur;

/**
 * Handles BlurView.blurMessage carrying a source Bitmap on the given looper, then posts the blurred
 * Drawable to view.handler as BlurView.resultMessage.
 */
public class BlurWorkerHandler extends Handler {
    final BlurView view;
    public BlurWorkerHandler(BlurView view, Looper looper) {
        super(looper);
        this.view=view;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BlurView.blurMessage: {
                Bitmap bitmap=(Bitmap)msg.obj;
                if(bitmap!=null){
                    // The cache is keyed by the source Bitmap, so a repeated request for the same
                    // bitmap skips scaling and blurring.
                    Drawable blurBmp=view.cache.get(bitmap);
                    if(blurBmp==null) {
                        int width=view.getWidth();
                        int height=view.getHeight();
                        int length = 90;
                        int w,h;
                        // Scale the shorter side down to 90px, keeping the view's aspect ratio
                        if(width>0&&height>0){
                            if(height>width){
                                w=length;
                                // For example, a 100x200 view gives w=90 and
                                // h=(int)(90/100*200)=180.
                                h=(int)(length*1.0f/width*height);
                            }else{
                                h=length;
                                w=(int)(width*(length*1.0f/height));
                            }
                        }else{
                            // A view with zero size, such as one not yet laid out, falls back to a
                            // 90x90 square.
                            w=h=length;
                        }
                        Bitmap temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas tempCanvas = new Canvas(temp);
                        // The null source rect stretches the whole source into w by h, so the blur
                        // runs on the downsampled copy.
                        tempCanvas.drawBitmap(bitmap,null,new Rect(0,0,w,h),null);
                        blurBmp = new BitmapDrawable(view.getResources(), RenderScriptBlur.blur(view.getContext(), temp, 24,100));
                        view.cache.put(bitmap,blurBmp);
                    }
                    if (null != blurBmp) {
                        Message m=view.handler.obtainMessage(BlurView.resultMessage,blurBmp);
                        // Drops any queued result that has not been delivered, so only the newest
                        // drawable is applied. m is not queued yet, so it is unaffected.
                        view.handler.removeMessages(BlurView.resultMessage);
                        view.handler.sendMessage(m);
                    }
                }
                break;
            }
        }
    }
}
