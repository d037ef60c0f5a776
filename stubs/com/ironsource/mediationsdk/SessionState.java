// Stand-in for the ad mediation SDK's session state: whether the app is in the foreground.
package com.ironsource.mediationsdk;

public class SessionState {
    public Boolean isInForeground;
}
