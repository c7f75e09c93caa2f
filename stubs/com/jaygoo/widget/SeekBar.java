// Stand-in for the RangeSeekBar widget (com.jaygoo.widget), which no registry these machines reach
// serves: only the members the board calls.
package com.jaygoo.widget;

/**
 * One thumb of a RangeSeekBar and the value it stands at.
 */
public class SeekBar {
    float progress;

    public float getProgress() {
        return progress;
    }
}
