// Stand-in for the ad mediation SDK's ad unit kinds.
package m7;

public enum h0_2 {
    BANNER, INTERSTITIAL
}
