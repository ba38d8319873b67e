/*
 * Keeps one set of scale and time values and turns them into a fresh ScaleAnimation on each
 * request.
 */
package com.lanronor.vod.effect;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Builds the zoom of a focused tile: set the scales and the time once, then take as many
 * animations as there are views to move together.
 */
public class ScaleAnimEffect {

	private float fromXScale;
	private float toXScale;
	private float fromYScale;
	private float toYScale;
	private long duration;

	/**
	 * Until this is called, every value is zero, so an animation would shrink the view to nothing
	 * at once.
	 */
	public void setAttributs(float fromXScale, float toXScale, float fromYScale,
			float toYScale, long duration) {
		this.fromXScale = fromXScale;
		this.toXScale = toXScale;
		this.fromYScale = fromYScale;
		this.toYScale = toYScale;
		this.duration = duration;
	}

	/**
	 * A scale about the view's centre that keeps its end size, so a zoomed tile stays zoomed.
	 */
	public Animation createAnimation() {
		// Each call builds a new object, so a later setAttributs does not change animations
		// already handed out.
		ScaleAnimation anim = new ScaleAnimation(fromXScale, toXScale, fromYScale,
				toYScale, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		anim.setFillAfter(true);
		anim.setDuration(duration);
		return anim;
	}
}
