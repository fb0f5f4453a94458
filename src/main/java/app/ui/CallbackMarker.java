/*
 * Declares an empty marker interface and an empty nested DefaultMarker implementing it.
 */
package app.ui;

public interface CallbackMarker {

    class DefaultMarker implements CallbackMarker {}
}
