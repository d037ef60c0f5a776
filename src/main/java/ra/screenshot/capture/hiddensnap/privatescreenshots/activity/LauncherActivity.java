package ra.screenshot.capture.hiddensnap.privatescreenshots.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import c6.j_2;
import c6.r0_2;
import c6.v0_2;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import h6.k_2;

import java.util.ArrayList;
import java.util.List;

import listener.UserDataListener;

import model.AdModel;

import ra.screenshot.capture.hiddensnap.privatescreenshots.R;

import x5.e_2;
import x5.h_2;
import x5.l_2;
import x5.m_2;

/**
 * Entry screen. It loads the ad settings into adConfig, registers a listener for the "user" entry,
 * and moves on to SplashActivity only when the device is offline.
 */
public class LauncherActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public e_2 appComponent;
    public h_2 appInstance;
    /**
     * PolicyActivity and SplashActivity read this static value. Until onCreate replaces it, every
     * field is the default of a fresh AdModel.
     */
    public static AdModel adConfig = new AdModel();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 	hide status bar
        setContentView(R.layout.activity_launcher);

        AdModel ad = new AdModel();
        // A key that was never stored reads as "", so every field is set to a non-null string.
        SharedPreferences prefs = getSharedPreferences("admodel", MODE_PRIVATE);
        ad.setAdMobAppID(prefs.getString("adMobAppID", ""));
        ad.setAdMobInter(prefs.getString("adMobInter", ""));
        ad.setAdMobBanner(prefs.getString("adMobBanner", ""));
        ad.setAdMobNative(prefs.getString("adMobNative", ""));
        ad.setFbInter(prefs.getString("fbInter", ""));
        ad.setFbBanner(prefs.getString("fbBanner", ""));
        ad.setFbNative(prefs.getString("fbNative", ""));
        ad.setFbNativeBanner(prefs.getString("fbNativeBanner", ""));
        ad.setPrivacy(prefs.getString("privacy", ""));
        ad.setMoreapps(prefs.getString("moreapps", ""));

        // The whole object is swapped in at once, after all ten fields are filled.
        adConfig = ad;

        appInstance = h_2.a();
        appComponent = appInstance.b();
        FirebaseAnalytics.getInstance(this);
        m_2 mainComponent = appComponent.a("user");

        // Register a listener for the "user" entry
        UserDataListener userDataListener = new UserDataListener(this);
        // The listener is wrapped with the fields of the "user" component before it is added under
        // the lock below.
        r0_2 registration = new r0_2(mainComponent.a, userDataListener, new k_2(mainComponent.b, mainComponent.c));
        v0_2 eventManager = v0_2.b;
        // Under one lock the registration is listed under its own key and, when e().b() is false,
        // also under a derived default key. Then c and b are set. The two checks require g() to be
        // false and b to be unset before b is assigned.
        synchronized (eventManager.a) {
            List<j_2> registrations = eventManager.a.get(registration);
            // The first registration for a key creates that key's list.
            if (registrations == null) {
                registrations = new ArrayList<>();
                eventManager.a.put(registration, registrations);
            }
            registrations.add(registration);
            if (!registration.e().b()) {
                j_2 defaultRegistration = registration.a(k_2.a(registration.e().a));
                List<j_2> defaultRegistrations = eventManager.a.get(defaultRegistration);
                if (defaultRegistrations == null) {
                    defaultRegistrations = new ArrayList<>();
                    eventManager.a.put(defaultRegistration, defaultRegistrations);
                }
                defaultRegistrations.add(registration);
            }
            registration.c = true;
            f6.m_2.b(!registration.g(), "");
            f6.m_2.b(registration.b == null, "");
            registration.b = eventManager;
        }
        mainComponent.a.o(new l_2(mainComponent, registration));

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network, as in airplane mode, counts as offline.
        Boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        // The timed hand-off to SplashActivity is scheduled only when offline. When online,
        // nothing in this method leaves the screen.
        if(isConnected.equals(false)){
            // The Handler is created on the main thread, so run() executes there after 2000 ms.
            // finish() removes this screen from the back stack.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    Intent nextScreen = new Intent(LauncherActivity.this, SplashActivity.class);
                    LauncherActivity.this.startActivity(nextScreen);
                    LauncherActivity.this.finish();
                }
            }, 2000);
        }

    }
    /**
     * The empty body swallows the back press, so this screen can't be left with the back button.
     */
    @Override
    public void onBackPressed() {
    }




}
