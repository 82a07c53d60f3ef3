// Stand-in for the page-visit calls of an analytics SDK that is not served and whose own name the
// code does not show. Nothing is reported anywhere: the calls only mark where a screen goes to the
// back (onPause) and to the front (onResume).
package analytics;

import android.content.Context;

public class AnalyticsAgent {

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
