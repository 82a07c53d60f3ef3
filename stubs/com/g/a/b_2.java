// Stand-in for com.g.a.b_2, the page-visit calls of an analytics SDK that is not served. Nothing is
// reported anywhere: the calls only mark where a screen goes to the back (a) and the front (b).
package com.g.a;

import android.content.Context;

public class b_2 {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
