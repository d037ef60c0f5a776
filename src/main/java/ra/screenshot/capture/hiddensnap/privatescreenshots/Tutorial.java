/*
 * Fills itself with numbered tutorial steps once it is inflated from a layout. Each step inflates
 * one item view, adds it, and takes the child count right after adding as its number, so the steps
 * read 1, 2, 3 in order. The draw-over-apps step is added only on Android M and later, and only
 * while that permission is not granted; when it appears, each step after it is numbered one
 * higher.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Tutorial extends LinearLayout {

    public Tutorial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addStep(LayoutInflater inflater, int textRes) {
        View item = inflater.inflate(R.layout.v_tutorial_item, this, false);
        addView(item);
        TextView number = item.findViewById(R.id.number);
        number.setText(getResources().getString(R.string.fmt_number, getChildCount()));
        TextView text = item.findViewById(R.id.text);
        text.setText(textRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        addStep(inflater, R.string.step_press_start);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                addStep(inflater, R.string.step_allow_draw_over);
            }
        }

        addStep(inflater, R.string.step_allow_capture);
        addStep(inflater, R.string.step_make_screenshot);
        addStep(inflater, R.string.step_press_stop);
    }
}
