/*
 * Carries a drawing view's saved values between save and restore: a text, a flag, a bitmap layer,
 * two Paints, a Canvas and a list of paths. The public constructor keeps plain references to these
 * values. writeToParcel writes the text, flag, bitmap and both paints in a fixed order, and the
 * private Parcel constructor reads them back in that same order. The canvas and the paths are not
 * written, so a parcelled State returns with a null canvas and the initial empty path list. The
 * framework rebuilds instances through CREATOR.
 */
package com.example.vbnvbnvbn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * Purpose: To save any values.
 */

class State extends View.BaseSavedState
{
    protected static final String STATE = "DrawingView.STATE";
    private final String someText;
    private final boolean somethingShowing;
    private final Bitmap mBitmap2;
    private final Paint mBitmapPaint2;
    private final Canvas mCanvas2;
    /**
     * Starts as an empty list, which is what remains when the State is rebuilt from a parcel.
     */
    private ArrayList<Path> paths2 = new ArrayList<Path>();
    private final Paint mPaint2;
    
    
    /**
     * superState is handed to BaseSavedState first; the other values are kept as plain references
     * in memory. writeToParcel carries the text, the flag, the layer and the paints when the process
     * is killed.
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
        this.paths2 = paths2;
        this.mPaint2 = mPaint2;
        
        
    }
    
    /**
     * The state back from a parcel: the canvas is left to DrawingView's onSizeChanged, and the paths
     * start as the initial empty list.
     */
    private State(Parcel in)
    {
        super(in);
        // The read order must match writeToParcel exactly: string, int flag, bitmap, bitmap paint,
        // brush paint.
        someText = in.readString();
        // The flag is stored as 1 for true and 0 for false.
        somethingShowing = in.readInt() == 1;
        mBitmap2 = in.readParcelable(Bitmap.class.getClassLoader());
        mBitmapPaint2 = readPaint(in);
        mCanvas2 = null;
        mPaint2 = readPaint(in);
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeString(someText);
        out.writeInt(somethingShowing ? 1 : 0);
        out.writeParcelable(mBitmap2, flags);
        writePaint(out, mBitmapPaint2);
        writePaint(out, mPaint2);
    }
    
    private static void writePaint(Parcel out, Paint paint)
    {
        // Only these six values cross the parcel; a restored Paint keeps defaults for everything
        // else, such as its xfermode.
        out.writeInt(paint.getFlags());
        out.writeInt(paint.getColor());
        out.writeFloat(paint.getStrokeWidth());
        out.writeInt(paint.getStyle().ordinal());
        out.writeInt(paint.getStrokeJoin().ordinal());
        out.writeInt(paint.getStrokeCap().ordinal());
    }
    
    private static Paint readPaint(Parcel in)
    {
        // The constructor takes the saved flags, which restores settings held as flags, such as
        // anti-aliasing.
        Paint paint = new Paint(in.readInt());
        paint.setColor(in.readInt());
        paint.setStrokeWidth(in.readFloat());
        // Enums travel as ordinals; values()[i] maps them back, so both sides need the same enum
        // order.
        paint.setStyle(Paint.Style.values()[in.readInt()]);
        paint.setStrokeJoin(Paint.Join.values()[in.readInt()]);
        paint.setStrokeCap(Paint.Cap.values()[in.readInt()]);
        return paint;
    }
    
    /**
     * Parcelable requires this static CREATOR, which the framework calls to rebuild a State from a
     * parcel.
     */
    public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>()
    {
        public State createFromParcel(Parcel in)
        {
            return new State(in);
        }
        
        public State[] newArray(int size)
        {
            return new State[size];
        }
    };
    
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
