// Stand-in for the ad mediation SDK's banner view: an empty layout holding its listener.
package m7;

import android.app.Activity;
import android.widget.FrameLayout;

public class k0_2 extends FrameLayout {
    public t7.a_2 a; // the banner listener

    public k0_2(Activity activity, v_2 size) {
        super(activity);
    }

    public void setBannerListener(t7.a_2 listener) {
        this.a = listener;
    }
}
