package com.lanvafen.v8launcher;

/**
 * The launcher's home screen. Only the broadcast action that the settings screen sends is here:
 * the home screen that receives it is not part of this code.
 */
public class Launcher
{
	public static final String ACTION_SETTINGS_CHANGED = "com.lanvafen.v8launcher.action.SETTINGS_CHANGED";
}
