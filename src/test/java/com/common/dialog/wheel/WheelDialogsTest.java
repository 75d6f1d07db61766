/*
 * Robolectric tests for the wheel picker dialogs. Each test opens a dialog, turns its wheels with
 * setCurrentItem, presses the title bar's right text view to confirm, and then checks what the
 * listener received. The picked list collects every confirmation within one test, so its toString
 * lists the results in order. The three-wheel test builds parent-to-child maps in which some
 * parents have no child list.
 */
package com.common.dialog.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import antistatic.spinnerwheel.AbstractWheel;

@RunWith(RobolectricTestRunner.class)
public class WheelDialogsTest {
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> picked = new ArrayList<>();
    private final WheelDialogs.OnTextPickListener textListener = new WheelDialogs.OnTextPickListener() {
        @Override
        public void onTextPicked(String selectedText) {
            picked.add(selectedText);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * An unchecked cast: an id that is not a wheel throws ClassCastException.
     */
    private static AbstractWheel wheel(Dialog dialog, int id) {
        return (AbstractWheel) dialog.findViewById(id);
    }

    @Test
    public void singleWheelConfirmGivesTheCurrentItem() {
        Dialog dialog = WheelDialogs.showSingleWheelDialog(activity, new String[]{"a", "b", "c"}, "t", 3,
                new WheelDialogs.OnWheelPickListener() {
                    @Override
                    public void onWheelPicked(AbstractWheel wheel, String selectedText) {
                        // Appends the text followed by the wheel's index, so picking "c" at index
                        // 2 gives "c2".
                        picked.add(selectedText + wheel.getCurrentItem());
                    }
                });
        // Sets the selection directly, before confirm reads it.
        wheel(dialog, R.id.wv).setCurrentItem(2);
        dialog.findViewById(R.id.wvtitlerighttv).performClick();
        // Exactly one confirmation was delivered, and it closed the dialog.
        assertEquals("[c2]", picked.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void threeWheelsFollowTheParentAndToleratePlacesWithoutSubList() {
        Map<String, String[]> cities = new HashMap<>();
        cities.put("p1", new String[]{"c1"});
        cities.put("p2", new String[]{"c2", "c3"});
        Map<String, String[]> districts = new HashMap<>();
        districts.put("c1", new String[]{"d1"});
        districts.put("c3", new String[]{"d3", "d4"});
        Dialog dialog = WheelDialogs.showThreeWheelDialog(activity, new String[]{"p1", "p2", "p3"}, cities, districts, "", 5, textListener);

        // p2, then its second city c3, then c3's second district d4: the first entry, "p2-c3-d4".
        wheel(dialog, R.id.wheel_one).setCurrentItem(1);
        wheel(dialog, R.id.wheel_two).setCurrentItem(1);
        wheel(dialog, R.id.wheel_three).setCurrentItem(1);
        dialog.findViewById(R.id.wvtitlerighttv).performClick();

        dialog = WheelDialogs.showThreeWheelDialog(activity, new String[]{"p1", "p2", "p3"}, cities, districts, "", 5, textListener);
        // Only the first wheel moves, to p2; the second wheel shows p2's first city c2, which has
        // no districts, so the third part is empty: "p2-c2-".
        wheel(dialog, R.id.wheel_one).setCurrentItem(1);
        dialog.findViewById(R.id.wvtitlerighttv).performClick();

        dialog = WheelDialogs.showThreeWheelDialog(activity, new String[]{"p1", "p2", "p3"}, cities, districts, "", 5, textListener);
        // p3 has no entry in cities, so both lower wheels are empty: "p3--".
        wheel(dialog, R.id.wheel_one).setCurrentItem(2);
        dialog.findViewById(R.id.wvtitlerighttv).performClick();
        // a first place without sub list opens blank below it
        dialog = WheelDialogs.showThreeWheelDialog(activity, new String[]{"p3", "p1"}, cities, districts, "", 5, textListener);
        // Confirming without turning keeps the first item p3, and p3 still opens with blank lower
        // wheels.
        dialog.findViewById(R.id.wvtitlerighttv).performClick();
        // Parts are joined with "-" and empty parts are kept, which is why "p3--" has two dashes.
        assertEquals("[p2-c3-d4, p2-c2-, p3--, p3--]", picked.toString());
    }
}
