// Stand-in for MPAndroidChart's Description: the chart's description label (the app only removes it).
package com.github.mikephil.charting.components;

/**
 * Empty, unlike the library's Description, which holds its text and an enabled flag.
 */
public class Description {
}
