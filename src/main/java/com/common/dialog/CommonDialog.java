/*
 * Builds a titled message dialog from one fixed layout with a title bar, message text, content
 * area and a three-button bottom bar, and lets callers relabel, hide or replace each region. Every
 * constructor runs through the single-context one, which sets the layout and looks up the views,
 * so all setters rely on those lookups. The title's right button and the three bar buttons start
 * with a shared listener that only dismisses. Setting a listener on one of them replaces that
 * dismiss, so the new listener must close the dialog itself if it should close. Setters that
 * return the dialog can be chained.
 */
package com.common.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.util.ScreenUtil;
import com.common.widget.dialog.loadingDialog.layout.CommonBottomBar2;

public class CommonDialog extends BaseDialog {
    /**
     * These layout ids are used only as keys. setButtonText, setButtonListener and
     * setButtonVisible compare against them and map middle to the OK button, left to cancel and
     * right to the option button; any other id is ignored.
     */
    public static final int MIDDLE_BUTTON_ID = R.id.common_btn_middle;
    public static final int LEFT_BUTTON_ID = R.id.common_btn_left;
    public static final int RIGHT_BUTTON_ID = R.id.common_btn_right;
    private RelativeLayout titleBar;
    private TextView titleView;
    protected TextView messageView;
    private ImageButton titleLeftButton;
    private ImageButton titleRightButton;
    protected LinearLayout contentContainer;
    protected CommonBottomBar2 bottomBar;
    protected LinearLayout bottomContainer;
    /**
     * One shared instance is given to the title right button and to all three bar buttons, so each
     * of them closes the dialog until its listener is replaced.
     */
    private final View.OnClickListener clickListener = new DismissClickListener();
    /**
     * An int held for the caller; nothing in this class reads it.
     */
    private int userValue;

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
        // The content must be set before initViews, because findViewById searches this layout and
        // finds none of the views without it.
        setContentView(R.layout.common_dialog);
        // Taps outside the dialog leave it open.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public CommonDialog(Context context, int titleId, int messageId) {
        this(context);
        // A zero id skips the lookup and keeps the layout's own text, so either the title or the
        // message can be left out.
        if (titleId != 0) {
            titleView.setText(context.getString(titleId));
        }
        if (messageId != 0) {
            messageView.setText(context.getString(messageId));
        }
    }

    public CommonDialog(Context context, CharSequence title, CharSequence message) {
        this(context);
        titleView.setText(title);
        messageView.setText(message);
    }

    /**
     * Caches the layout views and attaches the dismiss listener. The left title button gets no
     * listener here.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_txt_title);
        messageView = (TextView) findViewById(R.id.common_txt_content);
        titleLeftButton = (ImageButton) findViewById(R.id.common_img_title_left);
        titleRightButton = (ImageButton) findViewById(R.id.common_img_title_right);
        titleBar = (RelativeLayout) findViewById(R.id.common_ll_title_bar);
        contentContainer = (LinearLayout) findViewById(R.id.common_ll_content);
        bottomContainer = (LinearLayout) findViewById(R.id.common_ll_bottom);
        titleRightButton.setOnClickListener(clickListener);
        bottomBar = (CommonBottomBar2) findViewById(R.id.common_btn_bar);
        bottomBar.getButtonOK().setOnClickListener(clickListener);
        bottomBar.getButtonCancel().setOnClickListener(clickListener);
        bottomBar.getButtonOption().setOnClickListener(clickListener);
    }


    public CommonDialog setOptionText(CharSequence text) {
        // Makes the option button visible as well as labelling it, so one call both reveals and
        // names the button.
        bottomBar.getButtonOption().setVisibility(View.VISIBLE);
        bottomBar.getButtonOption().setText(text);
        return this;
    }

    public CommonDialog setOptionText(int textId) {
        // The int overloads resolve a string resource and pass it to the CharSequence setter, so
        // both forms behave the same.
        return setOptionText(getContext().getString(textId));
    }

    public CommonDialog setOKText(CharSequence text) {
        bottomBar.getButtonOK().setText(text);
        return this;
    }

    public CommonDialog setOKText(int textId) {
        return setOKText(getContext().getString(textId));
    }

    public CommonDialog setCancelText(CharSequence text) {
        bottomBar.getButtonCancel().setText(text);
        return this;
    }

    public CommonDialog setCancelText(int textId) {
        return setCancelText(getContext().getString(textId));
    }

    public CommonDialog setCancelListener(View.OnClickListener listener) {
        bottomBar.getButtonCancel().setOnClickListener(listener);
        return this;
    }

    public CommonDialog setOKListener(View.OnClickListener listener) {
        // Replaces the default dismiss listener, so OK no longer closes the dialog unless the new
        // listener does.
        bottomBar.getButtonOK().setOnClickListener(listener);
        return this;
    }

    public void setButtonText(int buttonId, int textId) {
        if (buttonId == MIDDLE_BUTTON_ID) {
            // This is the int overload of TextView.setText, so textId must be a string resource
            // id.
            bottomBar.getButtonOK().setText(textId);
        } else if (buttonId == LEFT_BUTTON_ID) {
            bottomBar.getButtonCancel().setText(textId);
        } else if (buttonId == RIGHT_BUTTON_ID) {
            bottomBar.getButtonOption().setText(textId);
        }
    }

    public void setButtonListener(int buttonId, View.OnClickListener listener) {
        if (buttonId == MIDDLE_BUTTON_ID) {
            bottomBar.getButtonOK().setOnClickListener(listener);
        } else if (buttonId == LEFT_BUTTON_ID) {
            bottomBar.getButtonCancel().setOnClickListener(listener);
        } else if (buttonId == RIGHT_BUTTON_ID) {
            bottomBar.getButtonOption().setOnClickListener(listener);
        }
    }

    public CommonDialog setCancelButton(String text, View.OnClickListener listener) {
        bottomBar.getButtonCancel().setText(text);
        // This replaces the dismiss listener just like setCancelListener; a null listener leaves
        // the button doing nothing on click.
        bottomBar.getButtonCancel().setOnClickListener(listener);
        return this;
    }

    public CommonDialog setOptionButton(String text, View.OnClickListener listener) {
        // Like setOptionText, this also reveals the option button before labelling it and wiring
        // it up.
        bottomBar.getButtonOption().setVisibility(View.VISIBLE);
        bottomBar.getButtonOption().setText(text);
        bottomBar.getButtonOption().setOnClickListener(listener);
        return this;
    }

    public CommonDialog setOptionListener(View.OnClickListener listener) {
        // The option button is revealed even though its text is unchanged.
        bottomBar.getButtonOption().setVisibility(View.VISIBLE);
        bottomBar.getButtonOption().setOnClickListener(listener);
        return this;
    }

    public CommonDialog setOKButton(String text, View.OnClickListener listener) {
        bottomBar.getButtonOK().setText(text);
        bottomBar.getButtonOK().setOnClickListener(listener);
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setMessageText(int messageId) {
        return setMessage(getContext().getString(messageId));
    }

    private void replaceChildView(ViewGroup parent, View child) {
        // Removes every existing child first, so the given view becomes the only child. The child
        // must not already have a parent, or addView throws.
        parent.removeAllViews();
        parent.addView(child);
    }

    private void replaceChildLayout(ViewGroup parent, int layoutId) {
        parent.removeAllViews();
        // Inflating with the parent as root attaches the new views straight into it and gives them
        // its layout params.
        getLayoutInflater().inflate(layoutId, parent);
    }

    public void adjustTitleBarHeight() {
        // The cast requires the title bar's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.height = ScreenUtil.dipToPx(getContext(), 20.0F);
        titleBar.setLayoutParams(layoutParams);
    }

    public CommonDialog enableMessageLinks() {
        // Without LinkMovementMethod, link spans in the message are drawn but do not respond to
        // taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    @Override
    public void setTitle(int resId) {
        // getText keeps any styled spans from the resource. Routing through the CharSequence
        // overload updates both the window title and the title view.
        setTitle(getContext().getText(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates the base dialog title as well as the visible title view.
        super.setTitle(title);
        titleView.setText(title);
    }

    public void replaceContentView(View view) {
        replaceChildView(contentContainer, view);
    }

    public void addContentView(View view) {
        // Appends after the existing content, unlike replaceContentView, which clears the
        // container first.
        contentContainer.addView(view);
    }

    public void removeContentPadding() {
        contentContainer.setPadding(0, 0, 0, 0);
    }

    @SuppressWarnings("deprecation")
    public void setHeaderImage(int bgColor, int res) {
        // Swaps the first child of the content parent for a full-width image, 154 dp tall with a
        // 10 dp bottom margin. A second call removes index 0 again, so it replaces the earlier
        // image.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.common_ll_content_parent);
        viewGroup.removeViewAt(0);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(res);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ScreenUtil.dipToPx(getContext(), 154.0F));
        imageView.setLayoutParams(layoutParams);
        // The margins go on the same params object the image already holds, so they still apply
        // when the image is added.
        layoutParams.setMargins(0, 0, 0, ScreenUtil.dipToPx(getContext(), 10.0F));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        final float dimen = getContext().getResources().getDimension(R.dimen.common_dialog_bg_radius);
        // The eight radii come in pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the top two are rounded, by common_dialog_bg_radius, and the bottom
        // corners stay square.
        drawable.setCornerRadii(new float[]{dimen, dimen, dimen, dimen, 0, 0, 0, 0});
        // setBackgroundDrawable is deprecated, which is why the method suppresses that warning.
        imageView.setBackgroundDrawable(drawable);
        viewGroup.addView(imageView, 0);
    }

    public void setAutoLinkMask(int mask) {
        // The mask only links text set after this call; text already in the view keeps its spans.
        messageView.setAutoLinkMask(mask);
    }

    public void setBottomView(View bottomView) {
        // Clears the bottom container and puts the given view in it, so the built-in bar is no
        // longer shown.
        replaceChildView(bottomContainer, bottomView);
    }

    public void setBottomLayout(int layoutId) {
        replaceChildLayout(bottomContainer, layoutId);
    }

    public void setTitleBarView(View titleBarView) {
        replaceChildView(titleBar, titleBarView);
    }

    public void setTitleBarLayout(int layoutId) {
        // The inflated layout becomes the title bar's only content. The cached title view and
        // title buttons stay referenced but are no longer in the tree.
        replaceChildLayout(titleBar, layoutId);
    }

    public void hideMessage() {
        // GONE rather than INVISIBLE, so the message takes up no space.
        messageView.setVisibility(View.GONE);
    }

    public void setContentLayout(int layoutId) {
        replaceChildLayout(contentContainer, layoutId);
    }

    public void setButtonVisible(int buttonId, boolean show) {
        if (buttonId == MIDDLE_BUTTON_ID) {
            // GONE rather than INVISIBLE frees the button's space in the bar.
            bottomBar.getButtonOK().setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (buttonId == LEFT_BUTTON_ID) {
            bottomBar.getButtonCancel().setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (buttonId == RIGHT_BUTTON_ID) {
            bottomBar.getButtonOption().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public View addContentLayout(int layoutId) {
        // Inflating with a null parent drops the layout params on the root of layoutId; the view
        // is then appended with the container's default params.
        View view = getLayoutInflater().inflate(layoutId, null);
        addContentView(view);
        return view;
    }

    public void setUserValue(int userValue) {
        this.userValue = userValue;
    }

    public int getUserValue() {
        return userValue;
    }

    public ImageButton getTitleRightButton() {
        return titleRightButton;
    }

    public ImageButton getTitleLeftButton() {
        return titleLeftButton;
    }

    public void hideBottomContainer() {
        bottomContainer.setVisibility(View.GONE);
    }

    public CommonBottomBar2 getBottomBar() {
        return bottomBar;
    }

    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    // 默认点击后关闭Dialog
    private class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ignores which view was clicked; a click from any source closes the dialog.
            dismiss();
        }
    }
}
