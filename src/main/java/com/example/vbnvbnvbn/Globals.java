/*
 * Keeps drawing settings shared across the app in one lazily created instance: an integer mode
 * value, the paint colour, a flag for whether a photo background is set, and a list of paths.
 * Callers reach it through getInstance. The path lists are static, so they are shared by every
 * instance.
 */
package com.example.vbnvbnvbn;

import android.graphics.Path;
import android.util.Log;

import java.util.ArrayList;

public class Globals
{
    /**
     * MainActivity sets 1 when fill colour mode turns on and 0 when any other mode is chosen.
     */
    private int data = 0;   // Integer data
    private static ArrayList<Path> paths = new ArrayList<Path>();
    private static ArrayList<Path> undonePaths = new ArrayList<Path>();
    private static Globals instance;
    /**
     * Opaque blue in ARGB, the same starting value as MainActivity's initialColor.
     */
    private int paintColour = 0xff0000ff;
    private boolean photo2BitmapSet;


    // Restrict the constructor from being instantiated
    private Globals() { photo2BitmapSet = false; }

    public void setData(int d)
    {
        this.data = d;
        Log.i("Globals", Integer.toString(data));
    }

    public int getData()
    {
        return this.data;
    }

    public void setPaintColour(int d)
    {
        this.paintColour = d;
        Log.i("Globals", Integer.toString(paintColour));
    }

    public int getPaintColour()
    {
        return this.paintColour;
    }

    public void setPathsArray(Path d)
    {
        paths.add(d);
    }

    /**
     * Returns the live list, so setPathsArray's additions show up in it.
     */
    public ArrayList<Path> getPathArray()
    {
        return paths;
    }

    public void setPhoto2BitmapSet(boolean d)
    {
        photo2BitmapSet = d;
    }

    public boolean getPhoto2BitmapSet()
    { return photo2BitmapSet; }


    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized Globals getInstance()
    {
        if(instance == null)
        {
            instance = new Globals();
        }
        return instance;
    }
}
