/*
 * Paints finger strokes, flood fills and shapes into a transparent bitmap layer that onDraw puts
 * over the ImageView's own picture, and reports pixel colours. A touch goes through onTouchEvent:
 * in fill, colour-info or shape mode a press acts once through touchOnce, and otherwise press,
 * move and lift build a smoothed Path that onDraw previews until the lift burns it into the layer
 * and adds it to Globals' path list. The brush, the layer and the modes are statics that
 * MainActivity and the tests reach directly, so each new view replaces the brush and layer shared
 * with earlier ones. The layer canvas is only assigned in onSizeChanged or by a restore, so one of
 * these must come before any touch.
 */
package com.example.vbnvbnvbn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * The pad: the photo is the ImageView's image, and mBitmap is a transparent drawing layer over it
 * that the touches paint into.
 */
public class DrawingView extends ImageView
{
	/**
	 * Static, so every pad shares one brush: each constructor builds a new one from Globals' paint
	 * colour with width 12, and a restore swaps in the saved one.
	 */
	static Paint mPaint;
	static Bitmap mBitmap;
	static boolean shapeMode = false;
	static boolean colourInfoMode = false;
	// 1 is square and 2 is circle, as the shapes dialog sets it; Square is checked at first.
	static int shapeSelection = 1;
	/**
	 * Draws into mBitmap; until onSizeChanged or a restore sets it, it is null.
	 */
	private Canvas mCanvas;
	private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	private Path mPath = new Path();
	/**
	 * Where the last touch event was; the next move uses it as the curve's control point.
	 */
	private float mX, mY;

	public DrawingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Globals.getInstance().getPaintColour());
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(12);
		// A new pad starts without a layer; onSizeChanged makes one.
		mBitmap = null;
	}

	// ---- Drawing Layer ----

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		Bitmap previous = mBitmap;
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		// A layer restored from State, or drawn before the size changed, is kept.
		if (previous != null)
		{
			mCanvas.drawBitmap(previous, 0, 0, mBitmapPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Order matters: the ImageView's picture first, then the layer over it, then the stroke
		// still being dragged, which is not in the layer yet.
		super.onDraw(canvas);
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		canvas.drawPath(mPath, mPaint);
	}

	// ---- Touches ----

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		// Any of the three one-tap modes wins over the brush, and such a mode acts only on the
		// press.
		if (Globals.getInstance().getData() == 1 || colourInfoMode || shapeMode)
		{
			if (action == MotionEvent.ACTION_DOWN)
			{
				touchOnce(x, y);
			}
		}
		else if (action == MotionEvent.ACTION_DOWN)
		{
			mPath.moveTo(x, y);
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			// Smooths the stroke: the previous point is the control point and the curve ends
			// halfway to the new one, so going from (20,50) to (100,50) ends the curve at (60,50).
			// The lift's lineTo then draws the last half.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			// Brush or eraser, by mPaint's xfermode.
			mPath.lineTo(x, y);
			mCanvas.drawPath(mPath, mPaint);
			Globals.getInstance().setPathsArray(mPath);
			// A fresh Path rather than reset, because the old object now sits in Globals' list and
			// resetting it would empty that entry.
			mPath = new Path();
		}
		// Stored on every action, taps in one-tap modes included, so the next move curves from the
		// latest point.
		mX = x;
		mY = y;
		invalidate();
		// Returning true keeps the rest of this gesture's events, its moves and lift, coming to
		// this view.
		return true;
	}

	/**
	 * Fill, colour info and shapes act once a touch, in that order.
	 */
	private void touchOnce(float x, float y)
	{
		MainActivity activity = (MainActivity) getContext();
		if (Globals.getInstance().getData() == 1)
		{
			fill((int) x, (int) y, mPaint.getColor());
		}
		else if (colourInfoMode)
		{
			// Without a photo only the layer is read, so a spot with nothing drawn reports 0 for
			// red, green and blue.
			int colour = mBitmap.getPixel((int) x, (int) y);
			if (Globals.getInstance().getPhoto2BitmapSet())
			{
				// The pad as shown: the photo with the drawing over it.
				setDrawingCacheEnabled(true);
				colour = getDrawingCache().getPixel((int) x, (int) y);
			}
			activity.redTxtView.setText("Red: " + Color.red(colour));
			activity.greenTxtView.setText("Green: " + Color.green(colour));
			activity.blueTxtView.setText("Blue: " + Color.blue(colour));
			activity.colourInfoDialog.show();
		}
		else if (shapeSelection == 1)
		{
			// radius is half the side: with 45, a tap at (60,60) spans 15 to 105 on both axes.
			mCanvas.drawRect(x - activity.radius, y - activity.radius, x + activity.radius, y + activity.radius, mPaint);
		}
		else if (shapeSelection == 2)
		{
			mCanvas.drawCircle(x, y, activity.radius, mPaint);
		}
	}

	/**
	 * Gives the touched pixel and the pixels connected to it that share its colour the new colour.
	 */
	private void fill(int x, int y, int colour)
	{
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();
		// Works on a copy of all the pixels and writes it back once at the end.
		int[] pixels = new int[w * h];
		mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int target = pixels[y * w + x];
		// Besides saving work, this keeps the loop finite: if the new colour equalled the target,
		// filled pixels would still match and be queued again forever.
		if (target == colour)
		{
			return;
		}
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		// Pixels are indexed as y*w+x; with w=300, index 601 is (1,2) and its neighbours are 600,
		// 602, 301 and 901.
		queue.add(y * w + x);
		while (!queue.isEmpty())
		{
			int p = queue.poll();
			// A pixel can be queued more than once, by different neighbours; later copies find it
			// already recoloured and are skipped. The match is exact, so anti-aliased stroke edges
			// stop the fill.
			if (pixels[p] != target)
			{
				continue;
			}
			pixels[p] = colour;
			// Each check keeps a step inside the bitmap: no left step from column 0, no right step
			// from the last column, no step up from the top row and none down from the bottom row.
			if (p % w > 0)
				queue.add(p - 1);
			if (p % w < w - 1)
				queue.add(p + 1);
			if (p >= w)
				queue.add(p - w);
			if (p < w * (h - 1))
				queue.add(p + w);
		}
		mBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	// ---- Saved State ----

	@Override
	protected Parcelable onSaveInstanceState()
	{
		// State is given the layer, both paints, the canvas and Globals' path list;
		// onRestoreInstanceState reads back all of them but the path list.
		return new State(super.onSaveInstanceState(), null, false, mBitmap, mBitmapPaint, mCanvas,
				Globals.getInstance().getPathArray(), mPaint);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// This runs before the first layout, so onSizeChanged afterwards copies this layer onto a
		// new bitmap and replaces the restored canvas with one over that bitmap.
		State saved = (State) state;
		super.onRestoreInstanceState(saved.getSuperState());
		mBitmap = saved.getBitmap();
		mBitmapPaint = saved.getmBitmapPaint2();
		mCanvas = saved.getmCanvas2();
		mPaint = saved.getmPaint2();
		// After a rotation getPaths2 is Globals' own path list, so the paths are back with it.
	}
}
