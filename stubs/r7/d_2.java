// Stand-in for the ad mediation SDK's log tags.
package r7;

public class d_2 {
    public enum a_2 {
        API
    }
}
