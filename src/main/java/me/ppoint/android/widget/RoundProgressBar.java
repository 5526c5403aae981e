/*
 * Draws a grey full ring, then a coloured arc over it from the top, then the percentage centred
 * inside. Each setter stores its value and calls invalidate, so onDraw repaints with the new
 * value.
 */
package me.ppoint.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import me.ppoint.android.common.TDevice;

/**
 * A ring filled clockwise to the progress (0-100), with the percent in the middle.
 */
public class RoundProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	/**
	 * The ring thickness is 3 dp, converted to pixels by TDevice.dpToPixel once, when the view is
	 * created.
	 */
	private final float mRingWidth = TDevice.dpToPixel(3);
	private int mCircleColor = Color.rgb(0xdd, 0xdd, 0xdd);
	private int mProgressColor = Color.GREEN;
	private int mTextColor = Color.GREEN;
	private int mProgress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100, so 150 draws 100% and -5 draws 0%.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setCricleProgressColor(int color) {
		mProgressColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius is inset by half the stroke so the ring stays inside the view. For example, a
		// 100 x 60 view with a 6 px ring gives a centre of (50, 30) and a radius of 30 - 3 = 27.
		float radius = Math.min(cx, cy) - mRingWidth / 2;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRingWidth);
		mPaint.setColor(mCircleColor);
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(mProgressColor);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The arc starts at -90 degrees, the top, and sweeps clockwise. Progress 25 sweeps 360 *
		// 25 / 100 = 90 degrees.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mTextColor);
		// The text size scales with the ring at 60% of its radius.
		mPaint.setTextSize(radius * 0.6f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so subtracting half of descent + ascent moves the baseline down
		// until the glyphs sit centred on cy.
		canvas.drawText(mProgress + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
