/*
 * Class with a public static instance field and a no-argument constructor.
 */
package app.ui;

import java.util.ArrayList;

public class ListCache {

    public static ListCache instance;

    public ListCache() {
        new ArrayList<>();
        new ArrayList<>();
    }
}
