/*
 * Pairs a sunirmal target with a delay value; holds no logic.
 */
package com.dalrerio.wallpaper.eaglebackground;

public class AdSlot {
    public sunirmal target;
    public long delay;
}
