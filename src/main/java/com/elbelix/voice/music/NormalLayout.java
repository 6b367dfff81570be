/*
 * Full-screen touch surface that drives the speech overlay. Pressing shows SpeechLayout at the
 * touch point, and lifting or cancelling the touch dismisses its mask if the overlay is visible.
 * MainActivity supplies the overlay through setSpeechLayout after inflation.
 */
package com.elbelix.voice.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class NormalLayout extends FrameLayout implements View.OnTouchListener {
	private SpeechLayout speechLayout;
	private final String tag ="NormalLayout";
	public NormalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NormalLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	public NormalLayout(Context context) {
		super(context);
	}
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		// Registers itself as its own touch listener once the layout is inflated.
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(speechLayout!=null){
				// Coordinates are relative to this view, truncated to whole pixels.
				speechLayout.show((int)event.getX(),(int)event.getY());
			}
		}else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			if(speechLayout.getVisibility() == View.VISIBLE){
				speechLayout.dismissMask();
			}
		}
		// Consuming every event, including ACTION_DOWN, is what makes the later UP or CANCEL
		// events of the same gesture arrive here.
		return true;
		
	}

	public void setSpeechLayout(SpeechLayout speechLayout) {
		this.speechLayout=speechLayout;
	}

}
