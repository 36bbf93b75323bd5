/*
 * A RelativeLayout that draws, behind its own children, a filled circle that grows from nothing to
 * full size while fading out, every three seconds. The circle view is hidden until
 * startRippleAnimation and hidden again by stopRippleAnimation.
 */
package com.alrilix.securoadslite;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The layout shown while the GPS is searching: a circle that grows from the centre and fades,
 * over and over, behind the layout's children.
 */
public class RippleBackground extends RelativeLayout {

	ObjectAnimator animator;
	private View rippleView;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		rippleView = new View(context) {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			protected void onDraw(Canvas canvas) {
				paint.setColor(0xFF0099CC);
				// Half the shorter side, so at full scale the circle just fits inside the view.
				float radius = Math.min(getWidth(), getHeight()) / 2f;
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
			}
		};
		rippleView.setVisibility(INVISIBLE);
		// Index 0 puts the circle first, and children added after it, such as those from XML, are
		// drawn over it.
		addView(rippleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Scaling uses the view's default centre pivot, so the circle grows outwards from the
		// middle while its alpha falls from 1 to 0.
		animator = ObjectAnimator.ofPropertyValuesHolder(rippleView,
				PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
				PropertyValuesHolder.ofFloat("scaleY", 0f, 1f),
				PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
		animator.setDuration(3000);
		// The animation repeats until stopRippleAnimation ends it.
		animator.setRepeatCount(ValueAnimator.INFINITE);
	}

	public void startRippleAnimation() {
		rippleView.setVisibility(VISIBLE);
		animator.start();
	}

	public void stopRippleAnimation() {
		// end jumps to the final values, full size and fully transparent, before hiding, and a
		// later start replays from scale 0.
		animator.end();
		rippleView.setVisibility(INVISIBLE);
	}
}
