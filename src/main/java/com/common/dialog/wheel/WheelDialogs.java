/*
 * Builds bottom-anchored picker dialogs with one, two or three wheels and passes the chosen text
 * to a callback. Each show method inflates a row layout and lets the matching setup method fill
 * it. It then makes the window full width and wrap-content high at the bottom edge, cancelable by
 * an outside tap, and shows it. Setup wires the title row: the left view dismisses, and the right
 * one reports the selection and dismisses. In the multi-wheel forms a parent wheel's change
 * rebuilds the next wheel through updateSubWheel, which looks the child list up by the parent's
 * current text.
 */
package com.common.dialog.wheel;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.WheelVerticalView;

import com.blankj.utilcode.util.LogUtils;
import com.common.R;
import com.common.ui.dialog.wheel.adapter.WheelArrayAdapter;

import java.util.Map;

/**
 * 滚轮弹框
 *
 */
public class WheelDialogs {
    /**
     * The list currently shown by the second wheel; it is static, so it is shared by every dialog
     * this class opens. Both multi-wheel setups assign it. In the three-wheel form the first
     * wheel's listener refreshes it, and the second wheel's listener reads it to find which text
     * its index points at.
     */
    public static String[] secondLevelItems;
    /**
     * Set once in setupThreeWheel to the third wheel's initial list; the change listeners below
     * leave it unchanged.
     */
    public static String[] thirdLevelItems;

    /**
     * Single-wheel callback; it also receives the wheel, so the receiver can read the index as
     * well as the text.
     */
    public interface OnWheelPickListener {
        void onWheelPicked(AbstractWheel wheel,String selectedText);
    }

    /**
     * Multi-wheel callback; the text joins each wheel's item with "-", for example "B-b2".
     */
    public interface OnTextPickListener {
        void onTextPicked(String selectedText);
    }

    /**
     * visibleItems is passed to every wheel's setVisibleItems; the dialog returned is already
     * showing.
     */
    public static Dialog showSingleWheelDialog(Context context,final String[] items,String title,final int visibleItems,final OnWheelPickListener
            listener){
        final Dialog dialog=new Dialog(context,R.style.DialogFlash);
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout=(LinearLayout )inflater.inflate(R.layout.wheel_one_row,null);
        // Wiring happens on the detached layout before it becomes the content view; setup keeps
        // the dialog only so its handlers can dismiss it later.
        setupSingleWheel(context,dialog,items,layout,title,visibleItems,listener);
        //设置Dialog位置
        Window window=dialog.getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        // Zero decor padding so the content fills the full-width window edge to edge.
        window.getDecorView().setPadding(0,0,0,0);
        layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        //设置Dialog位置
        layoutParams.x=0;
        // Anchors the sheet to the bottom edge with no horizontal offset;
        // onWindowAttributesChanged hands the updated parameters to the dialog.
        layoutParams.gravity=Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }


    /**
     * Preconditions: layout holds the wheel and the three title views under these ids, items is
     * non-empty, and listener is non-null, since the confirm handler calls it directly.
     */
    public static void setupSingleWheel(final Context context,final Dialog dialog,final String[] items,LinearLayout layout,
                               String title,int visibleItems,final OnWheelPickListener listener){
        final WheelVerticalView wheel=(WheelVerticalView)layout.findViewById(R.id.wv);
        final TextView rightTitle=(TextView)layout.findViewById(R.id.wvtitlerighttv);
        final TextView centerTitle=(TextView)layout.findViewById(R.id.wvtitlecentertv);
        final TextView leftTitle=(TextView)layout.findViewById(R.id.wvtitlelefttv);
        // A null or empty title hides the centre view instead of showing blank text.
        if(!TextUtils.isEmpty(title)){
            centerTitle.setVisibility(View.VISIBLE);
            centerTitle.setText(title);
        }else{
            centerTitle.setVisibility(View.GONE);
        }
        wheel.setVisibleItems(visibleItems);
        wheel.setViewAdapter(new WheelArrayAdapter(context,items));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
            }
        });

        // Starts on the first entry, so confirming without scrolling reports items[0].
        wheel.setCurrentItem(0);
        // Dismisses without calling the listener, so cancelling leaves the caller's state
        // untouched.
        leftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read only here, at confirm time; the index maps straight into
                // items because the adapter was built from the same array.
                String selected=items[wheel.getCurrentItem()];
                listener.onWheelPicked(wheel,selected);
                dialog.dismiss();
            }
        });
    }


    /**
     * levelMap maps each first-level entry's text to its second-level list; the window is set up
     * exactly as in showSingleWheelDialog.
     */
    public static Dialog showTwoWheelDialog(Context context,final String[] items1,final Map<String,String[]> levelMap,String title,
                                            final int visibleItems,final OnTextPickListener listener){
        final Dialog dialog=new Dialog(context,R.style.DialogFlash);
        final LinearLayout view=(LinearLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .wheel_two_row,null);
        setupTwoWheel(context,dialog,items1,levelMap,view,title,visibleItems,listener);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        window.getDecorView().setPadding(0,0,0,0);
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置Dialog位置
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Preconditions: items1 is non-empty and the levelMap keys match the exact text of first-level
     * entries. Once the first wheel moves, a first-level entry with no key gives the second wheel
     * a single blank row.
     */
    public static void setupTwoWheel(final Context context,final Dialog dialog,final String[] items1,final Map<String,String[]> levelMap
            ,LinearLayout view,String title,final int visibleItems,final OnTextPickListener listener){
        final WheelVerticalView wheel1=(WheelVerticalView) view.findViewById(R.id.wheel_one);
        final WheelVerticalView wheel2=(WheelVerticalView) view.findViewById(R.id.wheel_two);
        final TextView rightTitle=(TextView) view.findViewById(R.id.wvtitlerighttv);
        final TextView centerTitle=(TextView) view.findViewById(R.id.wvtitlecentertv);
        final TextView leftTitle=(TextView) view.findViewById(R.id.wvtitlelefttv);
        wheel1.setVisibleItems(visibleItems);
        wheel2.setVisibleItems(visibleItems);
        if(!TextUtils.isEmpty(title)){
            centerTitle.setVisibility(View.VISIBLE);
            centerTitle.setText(title);
        }else{
            centerTitle.setVisibility(View.GONE);
        }

        wheel1.setViewAdapter(new WheelArrayAdapter(context,items1));
        wheel1.setCurrentItem(0);
        // The second wheel initially shows the children of items1[0], matching the first wheel's
        // start position.
        secondLevelItems = levelMap.get(items1[0]);
        wheel2.setViewAdapter(new WheelArrayAdapter(context,secondLevelItems));
        // Every change of the first wheel rebuilds the second wheel's adapter and resets it to its
        // first row, so the index stays within the new, possibly shorter list; the returned list
        // is not kept here.
        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                updateSubWheel(context,wheel1,wheel2,items1,levelMap);
            }
        });
        wheel1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
            }
        });


        // Cancel dismisses without a callback.
        leftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder str=new StringBuilder();
                // The child list is looked up again from the map rather than taken from the static
                // field, so it matches the first wheel's current entry. With items1 {"A","B"}, B
                // mapped to {"b1","b2"} and both wheels at index 1, the listener receives "B-b2";
                // if B had no entry, it would receive "B-".
                String item1=items1[wheel1.getCurrentItem()];
                String item2=pickItem(levelMap.get(item1),wheel2);
                listener.onTextPicked(str.append(item1).append("-").append(item2).toString());
                dialog.dismiss();
            }
        });
    }


    /**
     * levelMap1 maps first-level text to second-level lists, and levelMap2 maps second-level text
     * to third-level lists. levelMap2 keys are shared across all first-level entries, so equal
     * second-level names resolve to the same third list.
     */
    public static Dialog showThreeWheelDialog(Context context,final String[] items1,final Map<String,String[]> levelMap1
            ,final Map<String,String[]> levelMap2,String title,final int visibleItems,final OnTextPickListener listener){
        final Dialog dialog = new Dialog(context, R.style.DialogFlash);
        LinearLayout view = (LinearLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.
                wheel_three_row, null);
        setupThreeWheel(context,dialog,items1,levelMap1,levelMap2,view,title,visibleItems,listener);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0,0,0,0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置Dialog位置
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public static void setupThreeWheel(final Context context,final Dialog dialog,final String[] items1,final Map<String,String[]> levelMap1,
                                        final Map<String,String[]> levelMap2,LinearLayout view,String title,final int visibleItems
            ,final OnTextPickListener listener){
        final WheelVerticalView wheel1 = (WheelVerticalView) view.findViewById(R.id.wheel_one);
        final WheelVerticalView wheel2 = (WheelVerticalView) view.findViewById(R.id.wheel_two);
        final WheelVerticalView wheel3 = (WheelVerticalView) view.findViewById(R.id.wheel_three);
        final TextView rightTitle=(TextView) view.findViewById(R.id.wvtitlerighttv);
        final TextView centerTitle=(TextView) view.findViewById(R.id.wvtitlecentertv);
        final TextView leftTitle=(TextView) view.findViewById(R.id.wvtitlelefttv);
        wheel1.setVisibleItems(visibleItems);
        wheel2.setVisibleItems(visibleItems);
        wheel3.setVisibleItems(visibleItems);
        if(!TextUtils.isEmpty(title)){
            centerTitle.setVisibility(View.VISIBLE);
            centerTitle.setText(title);
        }else{
            centerTitle.setVisibility(View.GONE);
        }

        wheel1.setViewAdapter(new WheelArrayAdapter(context,items1));
        wheel1.setCurrentItem(0);
        // The initial chain follows the first wheel's row 0: its children fill the second wheel,
        // and the second wheel's current entry, found through pickItem, keys the third list.
        secondLevelItems = levelMap1.get(items1[0]);
        wheel2.setViewAdapter(new WheelArrayAdapter(context,secondLevelItems));
        thirdLevelItems = levelMap2.get(pickItem(secondLevelItems,wheel2));
        wheel3.setViewAdapter(new WheelArrayAdapter(context,thirdLevelItems));
        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Order matters: the second wheel is rebuilt first and its new list stored in
                // secondLevelItems. Only then is the third wheel rebuilt from that list's current
                // entry, which updateSubWheel has just reset to row 0.
                secondLevelItems = updateSubWheel(context,wheel1,wheel2,items1,levelMap1);
                updateSubWheel(context,wheel2,wheel3,secondLevelItems,levelMap2);
            }
        });

        wheel2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Moving only the second wheel rebuilds the third from the second wheel's current
                // text. This relies on secondLevelItems still matching the second wheel's adapter.
                updateSubWheel(context,wheel2,wheel3,secondLevelItems,levelMap2);
            }
        });
        wheel1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                // These scroll callbacks only log the start and end of a scroll on the first
                // wheel; they change no selection.
                LogUtils.d("wheelDiaglog","wheel_one++onScrollingStarted");
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                LogUtils.d("wheelDiaglog","wheel_one++onScrollingFinished");
            }
        });

        leftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without a callback.
                dialog.dismiss();
            }
        });

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder str=new StringBuilder();
                // Each level is resolved from the maps by the text chosen above it. For items1
                // {"A"}, A mapped to {"a1","a2"}, a2 mapped to {"x","y"} and the wheels at 0, 1
                // and 1, the listener receives "A-a2-y". With no entry for a2, it receives
                // "A-a2-".
                String item1=items1[wheel1.getCurrentItem()];
                String item2=pickItem(levelMap1.get(item1),wheel2);
                String item3=pickItem(levelMap2.get(item2),wheel3);
                listener.onTextPicked(str.append(item1).append("-").append(item2).append("-")
                        .append(item3).toString());
                dialog.dismiss();
            }
        });


    }



    /** The item a sub wheel shows; "" where the parent has no sub list, as updateSubWheel shows it. */
    private static String pickItem(String[] items, AbstractWheel wheel){
        // Assumes the wheel's current index lies within items, which holds while the wheel's
        // adapter was built from that same array.
        return items != null ? items[wheel.getCurrentItem()] : "";
    }

    /**
     * Rebuilds the child wheel for the parent's current selection and returns the child list now
     * shown, which callers may keep to resolve the child's index later. parentLevel must be the
     * array behind parentWheel's adapter.
     */
    public static String[] updateSubWheel(Context context, WheelVerticalView parentWheel, WheelVerticalView subChildWheel
            , String[] parentLevel, Map<String, String[]> childLevelsMap){
        // The key is the text of the parent's current row, so the lookup depends on exact string
        // equality with the map keys.
        String[] childNames=childLevelsMap.get(parentLevel[parentWheel.getCurrentItem()]);
        // A missing key becomes a single blank entry, so the child wheel always has a row at index
        // 0 and index lookups into the returned array stay valid.
        childNames = childNames != null ? childNames : new String[]{""};
        subChildWheel.setViewAdapter(new WheelArrayAdapter(context,childNames));
        // Resetting to row 0 keeps the index inside the new list, which may be shorter than the
        // old one. Moving from a parent with five children to one with two would otherwise leave
        // index 4 out of range.
        subChildWheel.setCurrentItem(0);
        return childNames;
    }







}
