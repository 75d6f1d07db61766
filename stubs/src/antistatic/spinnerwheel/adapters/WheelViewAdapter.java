/*
 * Stand-in for the android-spinnerwheel library (not served by any registry): what a wheel asks of
 * its adapter, the number of items and a view for one item.
 */
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
