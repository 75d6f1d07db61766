/*
 * Robolectric tests that drive the dialog classes through real clicks on their views. They cover a
 * confirm dialog, the divider visibility of its bottom bar, an update dialog built by DialogHelper
 * and a list dialog. Each test builds its dialog on a fresh Activity, presses buttons or rows with
 * performClick, then checks what the listener recorded and whether the dialog is still showing.
 */
package com.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.R;
import com.common.widget.dialog.loadingDialog.layout.CommonBottomBar2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume so dialogs can be shown on
        // it; a new one is built before each test, so no dialog carries over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmDialogRunsOkListenerAndCancelOnlyCloses() {
        // The OK listener appends one entry per call, so the list size counts OK clicks.
        final List<String> clicks = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage("delete?");
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("ok");
            }
        });
        dialog.show();
        assertEquals("delete?", ((TextView) dialog.findViewById(R.id.common_txt_content)).getText().toString());
        // The left button in the layout is the very view the bottom bar hands out as cancel.
        assertSame(dialog.findViewById(R.id.common_btn_left), dialog.getBottomBar().getButtonCancel());
        dialog.getBottomBar().getButtonOK().performClick();
        assertEquals(1, clicks.size());

        // Cancel only dismisses: the list stays at one entry, so the OK listener did not run
        // again.
        dialog.getBottomBar().getButtonCancel().performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, clicks.size());
    }

    @Test
    public void bottomBarShowsDividersOnlyBetweenVisibleButtons() {
        CommonDialog dialog = new CommonDialog(activity);
        CommonBottomBar2 bar = dialog.getBottomBar();
        ViewGroup buttons = (ViewGroup) bar.findViewById(R.id.common_ll_btns);
        // Children 1 and 3 of the button row are taken as the dividers after the left and the
        // middle button.
        View dividerAfterLeft = buttons.getChildAt(1);
        View dividerAfterMiddle = buttons.getChildAt(3);

        // Divider visibility is checked after refreshDrawableState; with no option text only the
        // first divider shows.
        bar.refreshDrawableState();
        assertEquals(View.VISIBLE, dividerAfterLeft.getVisibility());
        assertEquals(View.GONE, dividerAfterMiddle.getVisibility());

        // Giving the option button text brings in the middle button, so the second divider must
        // show too.
        dialog.setOptionText("more");
        bar.refreshDrawableState();
        assertEquals(View.VISIBLE, dividerAfterMiddle.getVisibility());

        // With cancel and option hidden only OK is left, so neither divider has a visible button
        // on both sides.
        bar.getButtonCancel().setVisibility(View.GONE);
        bar.getButtonOption().setVisibility(View.GONE);
        bar.refreshDrawableState();
        assertEquals(View.GONE, dividerAfterLeft.getVisibility());
        assertEquals(View.GONE, dividerAfterMiddle.getVisibility());
    }

    @Test
    public void forcedUpdateDialogHasNoCancelAndPositiveRunsAfterClosing() {
        // Collects the which argument handed to the positive listener.
        final List<Integer> which = new ArrayList<>();
        UpdateDialogBuilder builder = DialogHelper.createAlertBuilder(activity, "v2", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                which.add(w);
            }
        }, null);
        // Hiding cancel before show is how the forced case is set up: only the positive button can
        // close it.
        builder.getBottomBar().getButtonCancel().setVisibility(View.GONE);
        builder.show();
        Dialog dialog = builder.getDialog();
        builder.getBottomBar().getButtonOK().performClick();
        // By the time the click returns the dialog is gone and the listener has run once.
        assertFalse(dialog.isShowing());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) which.get(0));
    }

    @Test
    public void listDialogReportsTheTappedRowAndCloses() {
        final List<Integer> picked = new ArrayList<>();
        Dialog dialog = ListDialogBuilder.showListDialog(activity, "pick", new CharSequence[]{"a", "b", "c"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int index) {
                        picked.add(index);
                    }
                });
        // Rows are found by their text among listPanel's children; children that are not TextViews
        // are skipped.
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.listPanel);
        View rowB = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && "b".contentEquals(((TextView) row).getText())) {
                rowB = row;
            }
        }
        // If no row reads "b", rowB is still null and this throws.
        rowB.performClick();
        assertEquals(1, picked.size());
        // Index 1 is the position of "b" in the items array, so the callback gets the item index.
        assertEquals(1, (int) picked.get(0));
        assertFalse(dialog.isShowing());
    }
}
