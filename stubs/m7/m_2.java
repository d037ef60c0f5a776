// Stand-in for the ad mediation SDK's session state: k is whether the app is in the foreground.
package m7;

public class m_2 {
    public Boolean k;
}
