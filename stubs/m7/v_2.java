// Stand-in for the ad mediation SDK's banner size: a name, a width and a height.
package m7;

public class v_2 {
    public static final v_2 d = new v_2("BANNER", 320, 50);
    public static final v_2 e = new v_2("LARGE", 320, 90);
    public final String a; // name, width, height
    public final int b, c;

    private v_2(String name, int width, int height) {
        this.a = name;
        this.b = width;
        this.c = height;
    }
}
