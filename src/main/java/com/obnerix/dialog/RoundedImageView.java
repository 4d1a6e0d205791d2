/*
 * Image view that draws its content inside a rounded rectangle, rebuilding the clip from its
 * current size on every draw.
 */
package com.obnerix.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** clips the image to a rectangle with rounded corners **/
	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is an eighth of the shorter side, so a 200 by 400 view gets 25 pixel corners.
		float radius = Math.min(getWidth(), getHeight()) / 8f;
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius,
				radius, Path.Direction.CW);
		// The clip is set before super.onDraw, so the image is drawn only inside it.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
