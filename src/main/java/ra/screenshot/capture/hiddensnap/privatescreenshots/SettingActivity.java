/*
 * Shows the settings screen: a banner ad, an opacity slider, a how-to dialog and a choice of image
 * format. The slider stores its value under mMySeekBarProgress, which ScreenShotService reads as
 * the button's alpha on its next start, and it also sets the alpha of the live overlay while the
 * switch in MainActivity is on. The format radio group is set from ImagePrefs on creation, changes
 * go to RadioCheckedListener, and showFormatDialog asks for confirmation, handing the answer to
 * ImageFormatSelectListener or ImageFormatSyncListener.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.IronSourceObject;

import prefs.ImagePrefs;

import app.ui.listeners.AdContainerListener;
import app.ui.listeners.DismissListener;
import app.ui.listeners.ImageFormatSelectListener;
import app.ui.listeners.ImageFormatSyncListener;
import app.ui.listeners.RadioCheckedListener;

public class SettingActivity extends AppCompatActivity {



    public ImageView folderIcon;
    public LinearLayout howToUseLayout;
    public TextView opacityText;
    public SeekBar opacitySeekBar;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Set once a format dialog is opened; while it stays true, showFormatDialog opens no further
     * dialog.
     */
    public boolean formatDialogOpen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_activity);

        IronSource.init(this, "YOUR_APP_KEY", IronSource.AD_UNIT.BANNER);
        FrameLayout adContainer = findViewById(R.id.bannerContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        IronSourceBannerLayout adView = IronSource.createBanner(this, ISBannerSize.BANNER);
        // The banner goes in as the container's first child, and its listener is given the
        // container as well.
        adContainer.addView(adView,0, params);
        adView.setBannerListener(new AdContainerListener(this,adContainer));
        IronSourceObject.InstanceHolder.INSTANCE.loadBanner(adView, "");
        this.folderIcon = this.findViewById(R.id.iv_folder);
        this.howToUseLayout = this.findViewById(R.id.tv_howtouse);
        this.opacityText = this.findViewById(R.id.tv_opacity);
        this.opacitySeekBar = this.findViewById(R.id.seekbar);
        this.folderIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The live overlay is changed only while the service switch is on, since
                // overlayView belongs to the running service; progress 128 gives an alpha of about
                // 0.5.
                if (MainActivity.serviceSwitch.isChecked()) {
                    ScreenShotService.overlayView.setAlpha(progress / 255.0f);
                }
                opacityText.setText(String.valueOf(opacitySeekBar.getProgress()));

                int preProgress = opacitySeekBar.getProgress();
                int preOpacity = progress / 255;
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt("mMySeekBarProgress", preProgress);
                preferencesEditor.putInt("mMySeekBaropacity", preOpacity);
                // commit writes synchronously, so a service started right afterwards reads the new
                // value.
                preferencesEditor.commit();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        howToUseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingActivity activity = SettingActivity.this;
                Dialog dialog = new Dialog(activity, R.style.MyDialog);
                dialog.setContentView(R.layout.dialog_howtouse);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView select = dialog.findViewById(R.id.txt_ok);
                select.setOnClickListener(new DismissListener(activity, dialog));
                dialog.show();
            }
        });

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        // The stored format's ordinal is mapped to a 1-based position and the child before it is
        // checked: ordinal 0 maps to 2 and checks child 1, ordinal 1 checks child 0, and ordinal 2
        // checks child 2.
        switch (FormatIndexMap.ordinalToIndex[ImagePrefs.getImageFormat(this).ordinal()]) {
            case 1:
                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                break;
            case 2:
                ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
                break;
            case 3:
                ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
                break;
        }
        // The listener is attached only after the stored choice is restored, so that programmatic
        // check never reaches it.
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored value, 255 when none is saved, is reloaded each time the screen shows;
        // setProgress with a changed value also calls the slider listener, which writes the same
        // value back.
        int storedOpacity = preferences.getInt("mMySeekBarProgress", 255);
        opacitySeekBar.setProgress(storedOpacity);
        opacityText.setText(String.valueOf(storedOpacity));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Asks whether to switch to the format whose radio id was checked; the confirm button gets
     * ImageFormatSelectListener with the radio index, and the cancel button gets
     * ImageFormatSyncListener with the group.
     */
    public void showFormatDialog(RadioGroup radioGroup, int checkedId) {

        if (!formatDialogOpen) {
            formatDialogOpen = true;
            int index;
            String format;
            // index is the radio position passed to the select listener: PNG 0, JPG 1, WEBP 2. An
            // unknown id passes -1.
            if (checkedId == R.id.jpg_select) {
                index = 1;
                format = "JPG?";
            } else if (checkedId == R.id.png_select) {
                index = 0;
                format = "PNG?";
            } else if (checkedId == R.id.webp_select) {
                index = 2;
                format = "WEBP?";
            } else {
                index = -1;
                format = "";
            }

            Dialog dialog = new Dialog(this, R.style.MyDialog);
            dialog.setContentView(R.layout.delete_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView txtTitle = dialog.findViewById(R.id.tv_title);

            // For a JPG choice the title reads "Do you want to change the formate to JPG?"; an
            // unknown id leaves the format part empty.
            txtTitle.setText("Do you want to change the formate to "+ format);

            TextView cancel =  dialog.findViewById(R.id.txt_cancel);
            cancel.setOnClickListener(new ImageFormatSyncListener(this, radioGroup, dialog));
            // Back or an outside tap cancels the same way as the cancel button.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancel.performClick();
                }
            });

            TextView select =  dialog.findViewById(R.id.txt_ok);
            select.setOnClickListener(new ImageFormatSelectListener(this, index,dialog));
            dialog.show();
        }
    }


    // Maps an image format's ordinal to the position of its radio button (1-based)
    public static class FormatIndexMap {
        /**
         * Indexed by ordinal, so it covers ordinals 0 to 2 only; all three entries are set,
         * holding 1 to 3.
         */
        public static final int[] ordinalToIndex;

        static {
            ordinalToIndex = new int[3];
            ordinalToIndex[1] = 1;
            ordinalToIndex[0] = 2;
            ordinalToIndex[2] = 3;
        }
    }
}
