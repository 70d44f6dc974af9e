package com.lanvafen.v8launcher.data;

/**
 * Holds the launcher's current page effect in memory. The settings screen hands it over on every
 * resume and at once when the effect is changed.
 */
public class EffectStore
{
	public static int effectType;
	
	public static void setEffectType(int type)
	{
		effectType = type;
	}
}
