/*
 * Draws a fixed-range line chart: a horizontal grid with value labels on the left, second labels
 * along the bottom, and the supplied samples as an orange polyline. The area under the line gets a
 * gradient fill, and a small marker sits on the last drawn point. Each setData overload turns its
 * input into a float array, stores it in mPts and calls invalidate. onDraw then lays out the grid
 * from the current view size and rebuilds mListPoint from mPts on every pass, so points never pile
 * up across draws.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.pelraro.hehahealth.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateCurveView extends View {

	private float[] mPts = null;
	private Paint m_Paint = null; 
	private Paint arc_Paint = null;
	private Paint linePaint = null;
	private int arcPaintColor = Color.rgb(153, 198, 46);
	private int arcPaintWidth = 1;
	private int mPaintColor = Color.rgb(250, 155, 71);
	private int mPaintWidth = 3;
	private int linePaintColor = Color.rgb(200, 200, 200);
	private int linePaintWidth = 1;
	/**
	 * Value step between grid lines; with the 0 to 1200 range this gives 1200 / 200 = 6 bands and
	 * 7 lines.
	 */
	private int scaleY = 200;
	private float min_YValue = 0;
	private float max_YValue = 1200;
	/**
	 * Every third grid line, counting from the top, is drawn thicker and gets a value label.
	 */
	private int Y_boundary = 3;
	/**
	 * Spacing of the bottom labels in seconds; 120 / 15 gives 8 labels, 15 through 120.
	 */
	private int scaleX = 15;
	float max_XValue = 120;
	float min_XValue = 0;
	/**
	 * Label text size in sp, turned into pixels by sp2px on each draw.
	 */
	private int spFontSize = 10;
	private float mX = 0;
	/**
	 * Curve points in screen space, measured from the plot's left edge; onDraw clears and refills
	 * the list.
	 */
	private List<PointF> mListPoint = new ArrayList<PointF>();
	private Context context;
	
	public HeartRateCurveView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public HeartRateCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public HeartRateCurveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		arc_Paint = new Paint();
		arc_Paint.setStrokeWidth(arcPaintWidth);
		arc_Paint.setColor(arcPaintColor);
		arc_Paint.setStyle(Paint.Style.FILL);

		m_Paint = new Paint(); 
		m_Paint.setStrokeWidth(mPaintWidth);
		m_Paint.setColor(mPaintColor);
		m_Paint.setAntiAlias(true); 
		m_Paint.setStyle(Paint.Style.STROKE); 

		linePaint = new Paint();
		linePaint.setStrokeWidth(linePaintWidth);
		linePaint.setColor(linePaintColor);
		linePaint.setAntiAlias(true);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; 10 sp at a scaled density of
	 * 2.75 gives 27.5 + 0.5 = 28 px.
	 */
	public int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		c.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
				| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		float actualWidth = getWidth();
		float actualHeight = getHeight();
		
		float pxFontSize = sp2px(context, spFontSize);

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(pxFontSize);
		textPaint.setColor(Color.BLACK);
		Rect bounds = new Rect();

		/* measure the label width used for the left padding */
		String arc_text = getContext().getString(R.string.hrv_hrv_result_diagram_hrv_min_second_label);
		textPaint.getTextBounds(arc_text, 0, arc_text.length(), bounds);
		int maxTextWidth = bounds.width();
		
		float dm = context.getResources().getDisplayMetrics().density;
		// The left margin is the width of the y unit label plus 15 px, so the value labels, which
		// end 10 px before pading, fit in front of the grid.
		float pading = maxTextWidth + 15;
		// Reserves 30 dp at the right edge, where grid lines stop, plus 6 px; half of those 6 px
		// shifts the bottom labels and the curve 3 px right of pading.
		float linePading = 6+30*dm;
		
		float width = Float.valueOf(actualWidth) - pading - linePading;
		float topPadding = 60*dm;
		float delta = min_YValue - max_YValue;
		// scale is negative because delta is min minus max, so larger values map to smaller y,
		// higher on screen. With heightOffset this gives y = topPadding/2 + (height - topPadding)
		// * (1 - v/1200): 1200 lands on the top grid line and 0 on the bottom one.
		float scale = Float.valueOf(actualHeight - topPadding) / delta;
		float heightOffset = max_YValue * scale - topPadding / 2;
		float totalValue = 0;

		/* draw background line */
		int lengthY = (int) Math.abs(min_YValue - max_YValue) / scaleY;
		float tableHeight = Float.valueOf(actualHeight - topPadding) / Float.valueOf(lengthY);
		for (int i = 0; i <= lengthY; i++) {
			// linePaint is shared by every grid line, so its stroke width is set on each pass
			// instead of carrying over from the previous line.
			Paint paint = linePaint;

			if (i % Y_boundary == 0) {
				paint.setStrokeWidth(mPaintWidth);
			} else {
				paint.setStrokeWidth(linePaintWidth);
			}

			float mTableHeight = tableHeight * i; 
			c.drawLine(pading, mTableHeight + topPadding / 2,
					actualWidth  - 30 * dm, mTableHeight + topPadding / 2,
					paint);

			// Y axis labels
			String text = String.valueOf((int) ((float) (max_YValue / 2) + ((float) max_YValue / 2 - i * scaleY)));
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			float textX = pading - bounds.width();

			if(i % Y_boundary == 0)
			{
				c.drawText(text,	textX - 10, mTableHeight + topPadding / 2 + 4 * dm, textPaint);
			}
		}
	
		// x axis
		int lengthX = (int) ((float) max_XValue / scaleX);
		// Equals width, so the label for i = lengthX sits exactly where the last curve point
		// lands.
		float tableWidth = Float.valueOf(actualWidth - pading - linePading) / Float.valueOf(lengthX);
		int textWidth = 0;
		int textHeight = 0;
		for (int i = 1; i <= lengthX; i++)
		{
			float mTableWidth = tableWidth * i;
			String text = String.valueOf(scaleX * i);
			textPaint.getTextBounds(text, 0, text.length(), bounds);

			textWidth = bounds.width();
			textHeight = bounds.height();
			// The x offset (linePading - 30dp)/2 + pading matches the xPading used for the curve.
			// Labels are centred on each tick and placed 10 px below the bottom grid line.
			c.drawText(text, (linePading - 30*dm)/2 + pading + mTableWidth - textWidth / 2f,	(float)lengthY * tableHeight + topPadding / 2 + textHeight + 10, textPaint);
		}
		
		// axis unit labels
		String milliSecondsecondsText = getContext().getString(R.string.hrv_hrv_result_diagram_hrv_min_second_label);
		textPaint.getTextBounds(milliSecondsecondsText, 0, milliSecondsecondsText.length(), bounds);
		int yAxisTextWidth = bounds.width();
		c.drawText(milliSecondsecondsText, pading - yAxisTextWidth - 10, topPadding / 2 - 15*dm, textPaint);

		String secondsText = getContext().getString(R.string.hrv_hrv_result_diagram_hrv_second_label);
		textPaint.getTextBounds(secondsText, 0, secondsText.length(), bounds);
		textWidth = bounds.width();
		// Reuses textHeight from the last bottom label, so the unit text sits 40 px below the
		// grid, centred under the final tick.
		c.drawText(secondsText, (float)lengthX * tableWidth + ((linePading - 30*dm) / 2 + pading) - textWidth / 2f, (float)lengthY * tableHeight + topPadding / 2 + textHeight + 40, textPaint);

		/* curve */
		if (mPts != null && mPts.length >= 2)
		{
			// Samples are spread evenly across the full plot width whatever their count; for
			// example, 5 samples over 400 px give a 100 px step.
			float xWidth = width / (mPts.length - 1); // dealing in all bpms

			// rebuild the points from the current data on every draw
			mX = 0;
			mListPoint.clear();
			
			for (int i = 0; i < mPts.length; i++)
			{
				// Pinning the last x to width stops rounding in the repeated additions from
				// pushing it past width, which would trip the break below and drop the final
				// segment.
				if (i == mPts.length - 1)
					mX = width;

				float mY = mPts[i] * scale - heightOffset;
				this.setLinePoint(mX, mY);
				mX += xWidth;
				totalValue += mPts[i];
			}

			float arcPading = 1.8f*dm;

			Paint areaPaint = new Paint();
			areaPaint.setStrokeWidth(3);
			areaPaint.setAntiAlias(true);
			areaPaint.setARGB(80, 209, 241, 191);
			areaPaint.setStyle(Paint.Style.FILL);

			// stroke for the curve
			Path mPath = new Path();
			Path areaPath = new Path();
			areaPath.reset();
			
			float xPading = pading + (linePading - 30*dm) / 2;
			
			// The fill outline follows the curve points but runs 2 px below them.
			areaPath.moveTo(mListPoint.get(0).x + xPading, mListPoint.get(0).y + 2);
			
			int i = 0;
			// Each segment is stroked as its own path. After a normal finish i equals size - 1, so
			// the marker and the fill's closing edge use the last point; after a break they use
			// the last point reached.
			for (i = 0; i < mListPoint.size() - 1; i++)
			{
				PointF startPoint = mListPoint.get(i);
				PointF endPoint = mListPoint.get(i + 1);
				
				if (endPoint.x > width)
				{
					break;
				}
				else
				{
				
					mPath.reset();
					mPath.moveTo(startPoint.x + xPading, startPoint.y);
					mPath.lineTo(endPoint.x + xPading, endPoint.y);
	
					c.drawPath(mPath, m_Paint);
				}

				areaPath.lineTo(startPoint.x + xPading, startPoint.y + 2);
				areaPath.lineTo(endPoint.x + xPading, endPoint.y + 2);
				
			}
			this.drawArc(c, mListPoint.get(i), xPading, arcPading);

			// semi gradient fill
			Shader mShader = new LinearGradient(mListPoint.get(0).x + xPading, 0, mListPoint.get(0).x + xPading, (float)lengthY * tableHeight + topPadding / 2,
												new int[] { Color.argb(255, 250, 155, 71), Color.argb(255, 250, 183, 126),
				Color.argb(255, 250, 183, 126), Color.argb(255, 250, 183, 126), Color.argb(205, 250, 193, 136), 
				Color.argb(185, 250, 193, 136), Color.argb(165, 250, 193, 136), Color.argb(115, 250, 193, 136), Color.argb(55, 250, 193, 136) }, null, Shader.TileMode.MIRROR);
			
			areaPaint.setShader(mShader);
			
			// Closes the fill down to the bottom grid line under the last used point, then back
			// under the first point.
			areaPath.lineTo((mListPoint.get(i).x + xPading), (float)lengthY * tableHeight + topPadding / 2 );
			areaPath.lineTo((mListPoint.get(0).x + xPading),(float)lengthY * tableHeight + topPadding / 2 );
			areaPath.close();
			c.drawPath(areaPath, areaPaint);

			int sc = c.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			c.restoreToCount(sc);
		}
	}

	/**
	 * Draws a ring of radius arcPading with arc_Paint in stroke style, then a white filled disc 2
	 * px smaller; a start of 360 with a sweep of 360 covers a full circle. Colour and style are
	 * set on every call because this method switches them between its two draws.
	 */
	private void drawArc(Canvas canvas, PointF p, float xPading, float arcPading)
	{
		arc_Paint.setColor(Color.argb(0, 153, 198, 46));
		arc_Paint.setStyle(Paint.Style.STROKE);
		RectF rect = new RectF((p.x + xPading) - arcPading, (p.y) - arcPading, (p.x+xPading) + arcPading, (p.y) + arcPading);
		canvas.drawArc(rect, 360, 360, false, arc_Paint);
		arc_Paint.setColor(Color.WHITE);
		arc_Paint.setStyle(Paint.Style.FILL);
		float arcPading2 = arcPading - 2;
		rect = new RectF((p.x + xPading) - arcPading2, (p.y) - arcPading2, (p.x + xPading) + arcPading2, (p.y) + arcPading2);
		canvas.drawArc(rect, 360, 360, false, arc_Paint);
	}
	
	private void setLinePoint(float curX, float curY)
	{
		PointF pointF = new PointF(curX, curY);
		mListPoint.add(pointF);
	}

	/**
	 * Copies the ints into a new float array and passes it on to setData(float[]).
	 */
	public void setData(int[] mPts)
	{
		float[] arr = new float[mPts.length];
		for (int i = 0; i < mPts.length; i++)
			arr[i] = mPts[i];
		
		setData(arr);
	}
	
	/**
	 * Keeps the given array itself, so later writes to it show on the next redraw; invalidate
	 * schedules onDraw. An empty array draws only the grid.
	 */
	public void setData(float[] mPts)
	{ 
		this.mPts = mPts;
		invalidate();
	}

	/**
	 * Unboxes each element, so a null element throws NullPointerException.
	 */
	public void setData(List<Float> mPtl)
	{ 
		float arr[] = new float[mPtl.size()];
		for (int i = 0; i < mPtl.size(); i++)
			arr[i] = mPtl.get(i);
		
		setData(arr);
	}

	/**
	 * Same as setData(List<Float>) but for Integer lists; it needs a distinct name because both
	 * list types erase to List and cannot overload.
	 */
	public void setDataForInteger(List<Integer> mPtl)
	{ 
		float arr[] = new float[mPtl.size()];
		for (int i = 0; i < mPtl.size(); i++)
			arr[i] = mPtl.get(i);
		
		setData(arr);
	}
}
