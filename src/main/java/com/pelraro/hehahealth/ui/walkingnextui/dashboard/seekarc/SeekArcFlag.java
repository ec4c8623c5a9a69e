/*
 * Holds one marker for a SeekArc: an image, the progress value it belongs to, its screen point and
 * whether it is shown. A new flag starts hidden at point (0,0), and every field can be replaced
 * through its setter.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * It contains information of flag on SeekArc.
 *
 */
public class SeekArcFlag {

    private boolean		appear;
    private Point 		flagsPoint;
    /**
     * Boxed Integer, so the setter can take null, although the constructor always stores a value.
     */
    private Integer 	flagsProgress;
    private Drawable 	image;

    public SeekArcFlag(Drawable image, int progress)
    {
        flagsPoint 	 = new Point(0,0);
        flagsProgress= progress;

        this.image	 = image;
        this.appear	 = false;
    }

    public boolean isAppear() {
        return appear;
    }
    public void setAppear(boolean appear) {
        this.appear = appear;
    }
    public Point getFlagsPoint() {
        return flagsPoint;
    }
    public void setFlagsPoint(Point flagsPoint) {
        this.flagsPoint = flagsPoint;
    }
    public Integer getFlagsProgress() {
        return flagsProgress;
    }

    public void setFlagsProgress(Integer flagsProgress) {
        this.flagsProgress = flagsProgress;
    }
    public Drawable getImage() {
        return image;
    }
    public void setImage(Drawable image) {
        this.image = image;
    }
}
