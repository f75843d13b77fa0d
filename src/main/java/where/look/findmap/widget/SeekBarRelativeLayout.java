/*
 * Compound layout that pairs a SeekBar with a TextView label. initSeekBar must be called once the
 * children exist: it looks both up and installs an internal listener. On each progress change the
 * listener snaps the bar to one of four stops (25, 50, 75 or 100), sets the label text for that
 * stop and moves the label under the thumb. It then forwards the event to an optional outside
 * listener. The label's starting left margin is kept and added to every computed position.
 */
package where.look.findmap.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.local.wiki.R;

public class SeekBarRelativeLayout extends RelativeLayout {

    private SeekBar seekBar;
    private TextView textView;
    /**
     * Left margin the label had in the layout XML, captured by initSeekBar and added as a fixed
     * offset each time the label is moved.
     */
    private int textViewPaddingLeft = 0;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public SeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setText(String content) {
        textView.setText(content);
    }

    public void setMarginLeftForTextView(int progress){
        if(seekBar != null && textView != null){
            RelativeLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
            // The margin maps progress onto the track width inside the bar's padding. For example,
            // a 400 px track, max 100 and progress 50 give 200. The right padding and starting
            // margin are then added and half the label width subtracted, which centres the label.
            int width_seek = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
             params.leftMargin  =  (int)(((float) (progress) / (float) seekBar.getMax()) * (float) width_seek);
            params.leftMargin = params.leftMargin + seekBar.getPaddingRight() - textView.getWidth() / 2+ textViewPaddingLeft  ;
            // Snaps to the nearest stop: below 38 goes to 25, 38 to 62 to 50, 63 to 87 to 75, and
            // 88 and up to 100. When the stop differs from the current value, setting it fires
            // onProgressChanged again with the stop, which falls back into its own band.
            if (progress < 13) {
                seekBar.setProgress(25);
                setText("100M");
            } else if (progress >= 13 && progress < 38) {

                seekBar.setProgress(25);
                setText("100M");
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                setText("200M");

            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                setText("500M");
            } else if (progress >= 88) {
                seekBar.setProgress(100);
                setText("1000M");
            }

            textView.setLayoutParams(params);
        }
    }

    public void setProgress(int progress){
        if(seekBar != null)
            seekBar.setProgress(progress);
    }

    /**
     * Only the inner bar's enabled state changes; the call is not passed on to super, so the
     * layout's own state stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled){
        if(seekBar != null)
            seekBar.setEnabled(enabled);
    }

    /**
     * Returns 0 until initSeekBar has found the bar.
     */
    public int getProcess(){
        if(seekBar != null)
            return seekBar.getProgress();
        else
            return 0;
    }
    
    /**
     * Must run after the children are inflated, because both views are looked up by id here.
     */
    public void initSeekBar(){
        seekBar = findViewById(R.id.seek_bar_relative_layout_seek_bar);
        textView = findViewById(R.id.seek_bar_relative_layout_describe);
        textViewPaddingLeft = ((LayoutParams)textView.getLayoutParams()).leftMargin;
        if(seekBar != null && textView != null){
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setMarginLeftForTextView(progress);
                    if(onSeekBarChangeListener != null){
                        onSeekBarChangeListener.onProgressChanged(seekBar,progress,fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if(onSeekBarChangeListener != null){
                        onSeekBarChangeListener.onStartTrackingTouch(seekBar);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if(onSeekBarChangeListener != null){
                        onSeekBarChangeListener.onStopTrackingTouch(seekBar);
                    }
                }
            });
        }

        
        // Half a second later, on the thread that called initSeekBar, the bar is set to the first
        // stop, 25. If progress was not already 25, this runs the listener above and places the
        // label.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(25);
            }
        }, 500);


    }

    /**
     * 注意本接口已经内部调用该Layout的seekBar的对应接口
     * @param onSeekBarChangeListener
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener){
        // Read at each event, so it may be set before or after initSeekBar; null just stops
        // forwarding.
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

}
