// Stand-in for the remote database's registration bookkeeping.
package c6;

import java.util.HashMap;
import java.util.List;

public class v0_2 {
    public static final v0_2 b = new v0_2();
    public final HashMap<j_2, List<j_2>> a = new HashMap<>();
}
