package com.lanvafen.v8launcher;

import android.app.Activity;

/**
 * Keeps which activity is in front: set when it resumes, cleared when that same activity pauses.
 */
public class ActivityTracker
{
	public static Activity foreground;
	
	public static void onResume(Activity activity)
	{
		foreground = activity;
	}
	
	public static void onPause(Activity activity)
	{
		if(foreground == activity)
		{
			foreground = null;
		}
	}
}
