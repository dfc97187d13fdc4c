/*
 * Draws a line chart of scores over dates: a 0–100 vertical scale marked every 20, eight evenly
 * spaced gray columns, date labels under the baseline, and one circle per score joined by straight
 * segments. The four-argument constructor fixes the pixel size and density-scaled margins, and
 * setDates and setScores supply the data. onDraw recomputes all geometry from these fields on
 * every pass.
 */
package com.garmeren.emp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.vc.R;

/** 
 * 
 * @Title: JPGView.java 
 * @Description: 绘制折线图 
 * 
 */  
public class JPGView extends View {  
  
    /**
     * Paint for axes, labels and the series; its color, size, stroke and style change several
     * times inside onDraw, so each drawing step depends on the settings made just before it.
     */
    private Paint paint = null;  
    private Paint linePaint = null;  
   /**
    * Pixel position of each score point, x in column 0 and y in column 1; rebuilt on every draw so
    * the segment loop can join neighbours.
    */
   private  float[][] xy = null;// 折线点坐标  
    private String[] dates;

	private float[] scores;
	private int textSize = 23;
	private int width;
	private int height;
	/**
	 * X of the vertical axis; also the left end of every horizontal grid line and part of the
	 * stepLength calculation.
	 */
	private int startX = 50;
	private Context context;
	/**
	 * Vertical reference for the plot top: the 100 line sits at startPos+textSize-8 and the axis
	 * top at startPos-15.
	 */
	private int startPos = 60;
	private DisplayMetrics dm;
  
    /**
     * Requires an Activity context, because it is cast to read display metrics; 33 and 40
     * density-independent units become pixels, e.g. 66 and 80 at density 2. Sets width, height and
     * dm, which onDraw uses for the whole layout.
     */
    public JPGView(Context context,int width,int height) {  
        super(context);  
        this.context=context;
        this.width=width;
        this.height=height;
        this.textSize=context.getResources().getDimensionPixelSize(R.dimen.lh_small_content_size);
        dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
       startX=(int)(33*dm.density);
       startPos=(int)(40*dm.density);
    }     
  
    public JPGView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        paint = new Paint();  
    }  
  
    public JPGView(Context context, AttributeSet attrs) {  
        this(context, attrs, 0);  
    }  
  
    public JPGView(Context context) {  
        this(context, null, 0);  
    }  
    
  
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        if (paint == null) {  
            paint = new Paint();  
        }  
        paint.setColor(Color.BLACK);  
        paint.setTextSize(textSize);  
        paint.setAntiAlias(true);  
          
        if (linePaint == null) {  
            linePaint = new Paint();  
        }     
        linePaint.setColor(Color.GRAY);
        linePaint.setTextSize(textSize);
        
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);  
        
        
        // Five units span the 0–100 scale, one unit per 20 points; e.g. height 400 gives unit 50
        // and a 250-pixel plot.
        int unit=(height/8);
        canvas.drawText("100", (int)(3.3*dm.density), startPos+textSize, paint);
        canvas.drawText("分数", (int)(3.3*dm.density), startPos-10, paint);
        linePaint.setColor(Color.GRAY);  
		canvas.drawLine(startX, (startPos+ textSize-8+(unit*5)), startX, startPos-15, paint);
		paint.setStrokeWidth(1);
		// Splits the width left after one and a half axis margins into eight columns; e.g. width
		// 800 and startX 66 give (800-99)/8 = 87 with integer division.
		int stepLength=(width-startX*3/2)/8;
		Log.e("stepLength", stepLength+"");
		linePaint.setColor(Color.GRAY);
		// Vertical grid lines at columns 1 through 8; column 0 is the axis itself.
		for (int i = 1; i < 9; i++) {
			canvas.drawLine((startX + i * stepLength), startPos+textSize-8+(unit*5), (startX + i * stepLength), startPos-15, linePaint);
		}
		canvas.drawLine(startX, startPos-15, (startX + 8 * stepLength), startPos-15, linePaint);
		canvas.drawLine(startX, startPos+ textSize-8, (startX + 8 * stepLength), startPos+textSize-8, linePaint);
		canvas.drawText("80", (int)(6.6*dm.density), startPos+ textSize+unit, paint);
		canvas.drawLine(startX, ( startPos+ textSize-8+unit), (startX + 8 * stepLength), startPos+textSize-8+unit, linePaint);
		canvas.drawText("60", (int)(6.6*dm.density), (startPos+ textSize+unit*2), paint);
		canvas.drawLine(startX, (startPos+ textSize-8+ unit*2), (startX + 8 * stepLength), startPos+textSize-8+unit*2, linePaint);
		canvas.drawText("40", (int)(6.6*dm.density), (startPos+ textSize+unit*3), paint);
		canvas.drawLine(startX,(startPos+ textSize-8+ unit*3), (startX + 8 * stepLength), startPos+textSize-8+unit*3, linePaint);
		canvas.drawText("20", (int)(6.6*dm.density), (startPos+ textSize+unit*4), paint);
		canvas.drawLine(startX,(startPos+ textSize-8+ unit*4), (startX + 8 * stepLength), startPos+textSize-8+unit*4, linePaint);
		canvas.drawText("0", (int)(13.3*dm.density), (startPos+textSize+unit*5), paint);
		
		// The 0 baseline is drawn thicker with the label paint, over the gray grid.
		paint.setStrokeWidth(2);
		canvas.drawLine(startX,(startPos+ textSize-8+ unit*5), (startX + 8 * stepLength), (startPos+textSize-8+unit*5),paint );
		
		canvas.drawText("日期", (width-startX), (startPos+ textSize-8+unit*5+(int)(16*dm.density)), paint);
		// Label i is placed under point i, which sits on grid line i+1, shifted left by two-fifths
		// of a step so the text lands roughly centred.
		for (int i = 0; i < dates.length; i++) {
			paint.setTextSize( context.getResources().getDimensionPixelSize(R.dimen.lh_smaller_content_size));
			canvas.drawText(dates[i], (startX + (i+1) * stepLength -(stepLength*2/5)), (startPos+textSize-8+unit*5+(int)(11*dm.density)), paint);
		}
		
		paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.lh_small_content_size));
		paint.setStrokeWidth(1);
		paint.setColor(Color.parseColor("#19b723"));  
		// A fresh array per draw keeps xy the same length as the current scores.
		xy = new float[scores.length][2];
		 
		paint.setStrokeWidth((float)(1.33*dm.density));  
        paint.setAntiAlias(true);  
        paint.setStyle(Paint.Style.STROKE);  
        for (int i = 0; i < scores.length; i++) {
        	xy[i][0]=(startX+(i+1)*stepLength);
        	// Scores map linearly downward from the 100 line: with unit 50, a score of 80 lies
        	// (100-80)*2.5 = 50 pixels below the top, exactly on the 80 grid line.
        	xy[i][1]=(startPos+textSize-8+ (100-scores[i])*(unit*5/100f));
        	canvas.drawCircle(xy[i][0]-(int)(1.33*dm.density), xy[i][1]-(int)(1.33*dm.density), (int)(2.67*dm.density), paint);
        }
        // Joins consecutive points only, so a single score shows a circle with no line.
        for (int i = 0; i < scores.length-1; i++) {
        	canvas.drawLine(xy[i][0], xy[i][1], xy[i+1][0], xy[i+1][1], paint); 
        }
          
       
        paint.setStyle(Paint.Style.FILL);  
    }

	public String[] getDates() {
		return dates;
	}

	/**
	 * Must be set before the view draws; onDraw reads its length directly.
	 */
	public void setDates(String[] dates) {
		this.dates = dates;
	}

	public float[] getScores() {
		return scores;
	}

	/**
	 * Must be set before drawing; values are placed on the 0–100 scale, one per column, so more
	 * than eight run past the last grid line.
	 */
	public void setScores(float[] scores) {
		this.scores = scores;
	}
    
 
}
