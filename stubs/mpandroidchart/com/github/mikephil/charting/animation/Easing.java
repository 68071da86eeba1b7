// Stand-in for MPAndroidChart's Easing: timing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Only Linear and EaseInOutCirc exist here, and MPAndroidChart's Easing offers many more curves.
 */
public class Easing {

    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = input -> input;

    public static final EasingFunction EaseInOutCirc = input -> {
        float t = input * 2f;
        if (t < 1f) return -0.5f * ((float) Math.sqrt(1f - t * t) - 1f);
        t -= 2f;
        return 0.5f * ((float) Math.sqrt(1f - t * t) + 1f);
    };
}
