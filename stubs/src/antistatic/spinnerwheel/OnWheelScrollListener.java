/*
 * Stand-in for the android-spinnerwheel library (not served by any registry): the listener a wheel
 * calls when the user starts and stops dragging it.
 */
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
