/*
 * Draws a vertical wheel of strings: the item at selectedIndex sits at the vertical centre, and
 * its neighbours are spaced above and below it, getting smaller and fainter with distance.
 * onTouchEvent adds finger movement to scrollOffset. Each time the offset passes half an item gap,
 * the selection moves one place, either by changing selectedIndex or, in loop mode, by rotating
 * dataList while the index stays fixed. On release a Timer task posts a message every 10 ms to the
 * Handler, which steps scrollOffset back to zero on the UI thread and then reports the centred
 * text to the listener.
 */
package com.common.widget.dialog.datePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义日期选择控件
 *
 */
public class DatePickerView extends View {
    /**
     * The gap between item centres is minTextSize times this ratio; the same gap is used for
     * drawing and for deciding when a drag moves the selection.
     */
    public  static final float ITEM_SPACE_RATIO = 2.8f;//item之间的距离
    /**
     * The number of pixels scrollOffset moves toward zero on each settle tick, and also the
     * distance below which it snaps to zero.
     */
    public static final float SCROLL_STEP = 10.0f;//滑动速度,越大越快
    private Context context;
    private Paint centerPaint;
    private Paint sidePaint;
    private Timer timer;//自动滑动的定时器
    private ScrollTask scrollTask;//自动滑动任务
    private boolean isLoop = true;//是否无限循环
    private float maxTextSize = 80;//中间文字大小
    private float minTextSize = 40;//其他文字大小
    private float maxAlpha = 255;
    private float minAlpha = 120;
    /**
     * 当前选中的位置
     * */
    private int selectedIndex;
    /**
     * ：当前滚动的距离
     * */
    private float scrollOffset = 0;
    private float lastTouchY;
    private boolean measured = false;
    private int viewHeight;
    private int viewWidth;
    private OnSelectListener selectListener;//滚动选中监听
    private boolean canScroll = true;//是否能滚动
    private List<String> dataList;
    /**
     * handle time to move
     * */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //处理滑动， 当scrollOffset满足条件， 就认为是选中某个数
            if (Math.abs(scrollOffset) < SCROLL_STEP) {
                scrollOffset = 0;
                // Messages still queued after a cancel find scrollTask null, so the listener is
                // notified only once per settle.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // offset / |offset| is the sign, so this subtracts 10 from a positive offset and
                // adds 10 to a negative one.
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * SCROLL_STEP;
            }
            invalidate();
        }
    };

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * 初始化
    * */
    private void initPaints() {
        timer = new Timer();
        dataList = new ArrayList<String>();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(ContextCompat.getColor(context,R.color.text1));

        sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sidePaint.setStyle(Paint.Style.FILL);
        sidePaint.setTextAlign(Paint.Align.CENTER);
        sidePaint.setColor(ContextCompat.getColor(context,R.color.text2));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is disabled, the event is not dispatched and false is returned, so the
        // touch is not consumed by this view.
        return canScroll && super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            return;
        }
        drawCenterItem(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // For a view 700 px tall: centre text is 100 px, side text is about 45.5 px, and the item
        // gap is about 127 px.
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 2.2f;

        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;//Y轴移动的偏离量
                // Past half a gap, the neighbour is nearer the centre than the current item. With
                // a 127 px gap, an offset of 70 becomes about -57 after the shift, so the drawing
                // does not jump.
                if (scrollOffset > minTextSize * ITEM_SPACE_RATIO / 2 ) {//向下方向的越界处理
                    // At the first item without looping, the offset keeps growing and nothing
                    // shifts; the release then settles it back to zero. The last index is absorbed
                    // the same way below.
                    if (!isLoop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex--;
                    }
                    shiftLastToFirst();
                    scrollOffset -= minTextSize * ITEM_SPACE_RATIO;
                } else if (scrollOffset < -minTextSize * ITEM_SPACE_RATIO / 2) {//向上越界处理
                    if (!isLoop && selectedIndex == dataList.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    shiftFirstToLast();
                    scrollOffset += minTextSize * ITEM_SPACE_RATIO;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScrollToCenter();
                break;
        }

        // Returning true for every action, including ACTION_DOWN, keeps the following MOVE and UP
        // events coming to this view.
        return true;
    }

    /**
     * 頭到尾
     * */
    private void shiftFirstToLast() {
        if (isLoop) {
            String first = dataList.get(0);
            dataList.remove(0);
            dataList.add(first);
        }
    }

    /**
     * 尾到頭
     * */
    private void shiftLastToFirst() {
        if (isLoop) {
            String last = dataList.get(dataList.size() - 1);
            dataList.remove(dataList.size() - 1);
            dataList.add(0, last);
        }
    }

    /**
     * 滑動监听回调
     * */
    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelected(dataList.get(selectedIndex));
        }
    }

    /**
     * 停留的定时器
     */
    class ScrollTask extends TimerTask {
        Handler handler;
        public ScrollTask(Handler handler) {
            this.handler = handler;
        }
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    }

    /**
     * 获取缩放的比例
     * */
    private float computeScale(float size, float value) {
        // Computes 1 − (value/size)², clamped at 0. With size 175 (height 700), offset 0 gives 1,
        // a neighbour at 127 gives about 0.47, and 175 or more gives 0, which means minimum text
        // size and alpha 120.
        float scale = (float) (1 - Math.pow(value / size, 2));
        if (scale < 0) {
            scale = 0;
        }
        return scale;
    }

    /**
     * 绘制中间的tex
     */
    private void drawCenterItem(Canvas canvas) {
        //绘制当前选中项
        float scale = computeScale(viewHeight / 4.0f, scrollOffset);
        centerPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        centerPaint.setAlpha((int)(minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi =centerPaint.getFontMetricsInt();
        // top is negative and bottom is positive, so subtracting their midpoint places the glyphs'
        // vertical middle on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(dataList.get(selectedIndex), x, baseline, centerPaint);
        //绘制选中项之前的数据
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        //绘制选中项之后的数据
        for (int i = 1; (selectedIndex + i) < dataList.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * 画第几个条目
    * */
    private void drawItem(Canvas canvas, int i, int direction) {
        // The distance from the centre is i gaps, shortened or lengthened by the drag. With
        // direction -1, i = 1, gap 127 and scrollOffset 20, offset is 107, so the item above moves
        // 20 px down with the finger.
        float offset = (minTextSize * ITEM_SPACE_RATIO * i) + (scrollOffset * direction);
        float scale = computeScale(viewHeight / 4.0f, offset);
        sidePaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale );
        sidePaint.setAlpha((int)(minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + direction * offset);
        Paint.FontMetricsInt fmi =sidePaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(dataList.get(selectedIndex + direction * i), x, baseline, sidePaint);
    }

    /**
     * 滑動到中间位置
     * */
    private void smoothScrollToCenter() {
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        // A cancelled TimerTask cannot be scheduled again, so any running one is dropped and a new
        // one is built. A release with almost no offset returns above without notifying.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(handler);
        // Starts with no delay, then ticks every 10 ms until the handler cancels the task.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * 手摁下, 需要停止立即滚动
     */
    private void onTouchDown(MotionEvent event) {
        // Stopping the settle lets the finger catch the wheel where it is. Resetting lastTouchY
        // makes the first move delta start from the touch point.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setData(List<String> data) {
        // The caller's list is kept, not copied, and loop-mode rotation removes from and adds to
        // it. The starting index is a quarter of the size, e.g. 3 for 12 items. scrollOffset is
        // left unchanged.
        dataList = data;
        selectedIndex = data.size() / 4;
        invalidate();
    }

    /**
     * 是否循环， 当前仅仅支持不循环或者无限循环
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 设置选中监听者
     */
    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * 设置选中项
     * @param selected 相对数据的位置输入
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // In loop mode the list is rotated until the chosen item sits at size/2, leaving items
            // on both sides. For 12 items, selecting 9 gives distance -3: three first-to-last
            // shifts, ending at index 6. Selecting 2 gives four last-to-first shifts, also ending
            // at index 6.
            int distance = dataList.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    shiftFirstToLast();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    shiftLastToFirst();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    public interface OnSelectListener {
        /**
         * 选择后的回调
         * @param text 选中的文字
         */
        void onSelected(String text);
    }

    /**
     * 按文字设置选中项
     * */
    public void setSelected(String text) {
        // Matches with equals against the current, possibly rotated, order and selects the first
        // hit; when nothing matches, the selection is unchanged.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(text)) {
                setSelected(i);
                break;
            }
        }
    }
}
