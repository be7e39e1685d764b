package com.example.vbnvbnvbn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * Purpose: To save any values.
 */

class State extends View.BaseSavedState
{
    /**
     * Key for this state; the value names DrawingView.
     */
    protected static final String STATE = "DrawingView.STATE";
    private final String someText;
    private final boolean somethingShowing;
    private final Bitmap mBitmap2;
    private final Paint mBitmapPaint2;
    private final Canvas mCanvas2;
    /**
     * The constructor replaces this initial list with the caller's list.
     */
    private ArrayList<Path> paths2 = new ArrayList<Path>();
    private final Paint mPaint2;
    
    
    /**
     * superState is handed to BaseSavedState first; the other values are kept as plain references
     * in memory.
     */
    public State(Parcelable superState, String someText, boolean somethingShowing, Bitmap mBitmap2, Paint mBitmapPaint2,
    			 Canvas mCanvas2, ArrayList<Path> paths2, Paint mPaint2) 
    {
        super(superState);
        this.someText = someText;
        this.somethingShowing = somethingShowing;
        this.mBitmap2 = mBitmap2;
        this.mBitmapPaint2 = mBitmapPaint2;
        this.mCanvas2 = mCanvas2;
        // Stores the caller's list itself, so later changes to that list show through getPaths2.
        this.paths2 = paths2;
        this.mPaint2 = mPaint2;
        
        
    }
    
    public String getText()
    {
        return someText;
    }
    
    public boolean isSomethingShowing()
    {
        return somethingShowing;
    }
    
    public Bitmap getBitmap()
    {
    	return mBitmap2;
    }
    
    public Paint getmBitmapPaint2()
    {
    	return mBitmapPaint2;
    }
    
    public Canvas getmCanvas2()
    {
    	return mCanvas2;
    }
    
    public ArrayList<Path> getPaths2()
    {
    	return paths2;
    }
    
    public Paint getmPaint2()
    {
    	return mPaint2;
    }

}
