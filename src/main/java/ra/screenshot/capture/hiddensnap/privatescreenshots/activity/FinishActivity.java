package ra.screenshot.capture.hiddensnap.privatescreenshots.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reached by back from the home screen: closes every activity of the task, and so the app.
 */
public class FinishActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
