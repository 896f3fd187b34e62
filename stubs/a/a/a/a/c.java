// Stand-in for the obfuscated start call of an outside crash-reporting library, not served here:
// it keeps the kits it is given and does nothing else.
package a.a.a.a;

import android.content.Context;

public class c {
    static Object[] kits;

    public static void a(Context context, Object... given) {
        kits = given;
    }
}
