/*
 * Holds ten string settings, each a public field with its own getter and setter. UserDataListener
 * fills it from a database snapshot, copies every field into the "admodel" preferences under the
 * key of the same name, and publishes it as LauncherActivity.adConfig. The class has only the
 * implicit no-argument constructor, which getValue(AdModel.class) needs to build it.
 */
package model;

/**
 * The ad settings and links that the launcher loads from the "user" entry and the "admodel"
 * preferences.
 */
public class AdModel {
    /**
     * These are ad unit and app identifiers. Each is null until it is set or mapped, and
     * UserDataListener stores each one as given.
     */
    public String adMobAppID;
    public String adMobInter;
    public String adMobBanner;
    public String adMobNative;
    public String fbInter;
    public String fbBanner;
    public String fbNative;
    public String fbNativeBanner;
    /**
     * These are web addresses. The home screen's tests show that privacy is the page
     * PolicyActivity loads and moreapps is the page the more-apps button opens.
     */
    public String privacy;
    public String moreapps;

    public String getAdMobAppID() {
        return adMobAppID;
    }

    public void setAdMobAppID(String adMobAppID) {
        this.adMobAppID = adMobAppID;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public void setAdMobInter(String adMobInter) {
        this.adMobInter = adMobInter;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public void setAdMobBanner(String adMobBanner) {
        this.adMobBanner = adMobBanner;
    }

    public String getAdMobNative() {
        return adMobNative;
    }

    public void setAdMobNative(String adMobNative) {
        this.adMobNative = adMobNative;
    }

    public String getFbInter() {
        return fbInter;
    }

    public void setFbInter(String fbInter) {
        this.fbInter = fbInter;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public String getFbNativeBanner() {
        return fbNativeBanner;
    }

    public void setFbNativeBanner(String fbNativeBanner) {
        this.fbNativeBanner = fbNativeBanner;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getMoreapps() {
        return moreapps;
    }

    public void setMoreapps(String moreapps) {
        this.moreapps = moreapps;
    }
}
