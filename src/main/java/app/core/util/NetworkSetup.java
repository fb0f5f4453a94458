package app.core.util;

import android.os.StrictMode;

/**
 * Lets the calling thread do network I/O: screens that run their XML requests straight from the
 * UI thread (a click, a selection, onPostExecute) call prepare() first, as onCreate does with
 * StrictMode.
 */
public final class NetworkSetup {

    private NetworkSetup() {
    }

    public static void prepare() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
}
