/*
 * Builds the content of a bottom-anchored overlay panel with a seek bar, an address label, an
 * editable address field and a confirm button. The constructor inflates the layout into this view
 * and forwards every seek bar event unchanged to the given SeekbarChangeListener. On confirm it
 * reports the edited text through that listener's Complete method. It also rewrites the passed
 * WindowManager.LayoutParams in place for the overlay window, while setText only updates the
 * label.
 */
package where.look.findmap.ui.Float;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.local.wiki.R;

import where.look.findmap.Listener.SeekbarChangeListener;
import where.look.findmap.widget.SeekBarRelativeLayout;

public class FloatLayout extends FrameLayout {

    //定义浮动窗口布局
    private Context context;
    private WindowManager windowManager;
    private TextView btn_cofire;
    private View addView;
    private final SeekBarRelativeLayout seekBarRelativeLayout;
    private WindowManager.LayoutParams windowManagerParams;
    /**
     * Label that callers update through setText; it is separate from the editable field below.
     */
    private final TextView address_tvs;
    /**
     * Editable address field, prefilled with the constructor's addString; its current text, not
     * addString, is what Complete receives.
     */
    private final EditText addree_de;


    /**
     * The check guards against findViewById having found no view with that id in the inflated
     * layout.
     */
    public void setText(String value) {
        if (address_tvs != null) {
            address_tvs.setText(value);
        }
    }

    public FloatLayout( Activity context, String addString, WindowManager.LayoutParams windowManagerParams, WindowManager windowManager, SeekbarChangeListener seekbarChangeListener) {
        super(context);
        this.context = context;
        this.windowManager = windowManager;
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns the
        // root, so addView is this view itself.
        addView = LayoutInflater.from(context).inflate(R.layout.dialog_place_seekbar, this);
        btn_cofire = addView.findViewById(R.id.btn_cofire);
        seekBarRelativeLayout = findViewById(R.id.seekbar);
        address_tvs = findViewById(R.id.address_tvs);
        addree_de = findViewById(R.id.addree_de);
        addree_de.setText(addString);
        seekBarRelativeLayout.initSeekBar();
        // The listener passed to the constructor is captured here and called on every event, so it
        // must not be null.
        seekBarRelativeLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekbarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekbarChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekbarChangeListener.onStopTrackingTouch(seekBar);

            }
        });

        btn_cofire.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so edits made after construction are included.
                seekbarChangeListener.Complete(addree_de.getText().toString());
            }
        });

        this.windowManagerParams = windowManagerParams;
        // type and format are overwritten, while flags are OR-ed so any flags the caller already
        // set are kept.
        windowManagerParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the panel pass to the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key focus with the window underneath.
        windowManagerParams.flags = windowManagerParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE    //浮动窗口不可聚焦
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Together with MATCH_PARENT width and WRAP_CONTENT height, the panel spans the screen
        // width at the bottom and is as tall as its content.
        windowManagerParams.gravity = Gravity.BOTTOM;//悬浮窗口位置
        windowManagerParams.width = LayoutParams.MATCH_PARENT;
        windowManagerParams.height =LayoutParams.WRAP_CONTENT;

    }




}
