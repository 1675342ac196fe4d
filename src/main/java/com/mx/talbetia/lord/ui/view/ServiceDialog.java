/*
 * Static helper for a short press-feedback animation on any view.
 */
package com.mx.talbetia.lord.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ServiceDialog {

	/** Scales the clicked view from the given scale back to its full size. */
	public static void ButtonClickZoomInAnimation(View view, float scale) {
		// Pivots of 0.5 relative to self scale the view around its centre; with scale 0.9 it
		// starts 10% smaller and is full size after 150 ms.
		ScaleAnimation animation = new ScaleAnimation(scale, 1f, scale, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		view.startAnimation(animation);
	}
}
