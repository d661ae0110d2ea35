package com.telbevio.aclient.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按圆形裁剪后绘制
 */
public class CircleImageView extends ImageView {
	private Path mPath = new Path();

	public CircleImageView(Context pContext) {
		super(pContext);
	}

	public CircleImageView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		pCanvas.save();
		pCanvas.clipPath(mPath);
		super.onDraw(pCanvas);
		pCanvas.restore();
	}
}
