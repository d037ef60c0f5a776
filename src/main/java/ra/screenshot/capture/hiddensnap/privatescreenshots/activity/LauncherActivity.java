/*
 * Startup screen that loads saved ad identifiers and links from the "admodel" preferences into the
 * static adConfig, which PolicyActivity and SplashActivity later read. It then attaches a
 * UserDataListener as a value listener on the database's "user" child. The registration
 * bookkeeping is done inline under the event manager's lock, and the add task is queued on the
 * repo only after that. Finally it checks connectivity: when offline it opens SplashActivity after
 * two seconds and finishes, and when online onCreate starts no next screen itself.
 */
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

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.AddEventCallbackTask;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.core.EventRegistration;
import com.google.firebase.database.core.ValueEventRegistration;
import com.google.firebase.database.core.ZombieEventManager;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.core.view.QuerySpec;

import java.util.ArrayList;
import java.util.List;

import listener.UserDataListener;

import model.AdModel;

import ra.screenshot.capture.hiddensnap.privatescreenshots.R;

public class LauncherActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public DatabaseReference databaseReference;
    public FirebaseDatabase database;
    /**
     * Shared, process-wide ad configuration. It starts as a fresh AdModel, so reads made before
     * onCreate runs get an object rather than null, and onCreate replaces it as a whole.
     */
    public static AdModel adConfig = new AdModel();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 	hide status bar
        setContentView(R.layout.activity_launcher);

        // Each setter takes the stored string for its key, or "" when that key was never saved in
        // the preferences file.
        AdModel ad = new AdModel();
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

        // The fully filled object is published in one assignment, replacing the previous config
        // for every reader of the static field.
        adConfig = ad;

        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference();
        // Called only to create the analytics instance; the returned object is not kept.
        FirebaseAnalytics.getInstance(this);
        // Query over the root's "user" child. Its repo, path and params feed the registration
        // built below.
        Query userQuery = databaseReference.child("user");

        // Register a listener for the "user" entry
        UserDataListener userDataListener = new UserDataListener(this);
        // The listener is wrapped with the fields of the "user" query before it is added under
        // the lock below.
        ValueEventRegistration registration = new ValueEventRegistration(userQuery.repo, userDataListener, new QuerySpec(userQuery.path, userQuery.params));
        ZombieEventManager eventManager = ZombieEventManager.defaultInstance;
        // Under one lock the registration is listed under its own key and, when its spec is not the
        // default, also under a derived default key. Then isUserInitiated and listener are set. The
        // two checks require isZombied() to be false and listener to be unset before it is assigned.
        synchronized (eventManager.globalEventRegistrations) {
            // Looks up the list stored for this registration's key, creating and storing an empty
            // list on first use, then appends the registration.
            List<EventRegistration> registrations = eventManager.globalEventRegistrations.get(registration);
            if (registrations == null) {
                registrations = new ArrayList<>();
                eventManager.globalEventRegistrations.put(registration, registrations);
            }
            registrations.add(registration);
            if (!registration.getQuerySpec().isDefault()) {
                // A clone with the default query at the same path serves as the second key. The
                // original registration, not the clone, is added to that key's list.
                EventRegistration defaultRegistration = registration.clone(QuerySpec.defaultQueryAtPath(registration.getQuerySpec().path));
                List<EventRegistration> defaultRegistrations = eventManager.globalEventRegistrations.get(defaultRegistration);
                if (defaultRegistrations == null) {
                    defaultRegistrations = new ArrayList<>();
                    eventManager.globalEventRegistrations.put(defaultRegistration, defaultRegistrations);
                }
                defaultRegistrations.add(registration);
            }
            registration.isUserInitiated = true;
            Utilities.hardAssert(!registration.isZombied(), "");
            Utilities.hardAssert(registration.listener == null, "");
            registration.listener = eventManager;
        }
        // Queued on the repo only after the locked bookkeeping, so the task runs with the
        // registration already listed and its listener set.
        userQuery.repo.scheduleNow(new AddEventCallbackTask(userQuery, registration));

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network, meaning there is no default network, counts as offline.
        Boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if(isConnected.equals(false)){
            // A Handler created in onCreate posts to the main thread's looper. The 2000 ms delay
            // keeps the launcher layout on screen for two seconds before SplashActivity opens.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    Intent nextScreen = new Intent(LauncherActivity.this, SplashActivity.class);
                    LauncherActivity.this.startActivity(nextScreen);
                    // Finishing removes the launcher from the back stack, so pressing back in
                    // SplashActivity does not return here.
                    LauncherActivity.this.finish();
                }
            }, 2000);
        }

    }
    /**
     * Empty override that never calls super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }




}
