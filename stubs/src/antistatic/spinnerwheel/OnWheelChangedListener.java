/*
 * Stand-in for the android-spinnerwheel library (not served by any registry): the listener a wheel
 * calls when its current item changes, written from the calls in WheelDialogs and the lock screens.
 */
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
