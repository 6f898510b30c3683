/*
 * Eight colour values, parsed once from hex strings, shared as one int array through an interface
 * constant.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.graphics.Color;

public interface Colors {
    int[] colors = {
            Color.parseColor("#D55400"),
            Color.parseColor("#2B3E51"),
            Color.parseColor("#00BD9C"),
            Color.parseColor("#227FBB"),
            Color.parseColor("#7F8C8D"),
            Color.parseColor("#FFCC5C"),
            Color.parseColor("#D55400"),
            Color.parseColor("#1AAF5D")
    };
}
