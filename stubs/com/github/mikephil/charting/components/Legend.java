// Stand-in for MPAndroidChart 2.2 com.github.mikephil.charting.components.Legend: only its enabled
// flag is used (the app turns it off), so the stand-in chart never draws a legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
