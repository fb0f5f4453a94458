/*
 * Holds a single public constant, TAG, set to "j3".
 */
package app.ui;

public class Tags {

    public static final String TAG = "j3";
}
