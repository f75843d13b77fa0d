/*
 * Repeats the three SeekBar.OnSeekBarChangeListener methods and adds Complete, which receives its
 * value as a String rather than an int.
 */
package where.look.findmap.Listener;

import android.widget.SeekBar;

public interface SeekbarChangeListener {
    /**
     * 滑动结束
     */
    void Complete(String number);
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    void onStartTrackingTouch(SeekBar seekBar);
    void onStopTrackingTouch(SeekBar seekBar);
}
