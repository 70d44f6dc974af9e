package com.lanvafen.v8launcher;

/**
 * Size values and grid defaults of the launcher settings.
 */
public class SettingDefaults
{
	public static final int SIZE_SMALL = 0;
	public static final int SIZE_MIDDLE = 1;
	public static final int SIZE_BIG = 2;
	
	public static final int DEFAULT_PAGE_APP_ROW = 5;
	public static final int DEFAULT_PAGE_APP_COLUMN = 4;
	public static final int DEFAULT_DOCK_APP_COLUMN = 4;
}
