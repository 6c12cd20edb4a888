/*
 * Inflates its fixed layout into itself and keeps the six child views in final fields; each setter
 * changes one child and returns the bar. The four icons share this view as their click listener.
 * onClick either hands the clicked view to the external listener or, when none is set, walks the
 * Context chain to finish the Activity for the back and close icons.
 */
package com.garvinex.mvvmlib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garvinex.mvvmlib.R;

/**
 * Title bar with a back icon, an optional close icon, a centred title with an optional icon beside
 * it, an optional right icon and a bottom line. The setters return the bar so calls can be chained.
 * <p>
 * Icon clicks go to the {@link OnViewClickListener}, which receives the clicked view (ids
 * left_icon, close_icon, center_icon, right_icon). Without a listener, the back and close icons
 * finish the hosting activity.
 */
public class MultipleTitleBar extends RelativeLayout implements View.OnClickListener {

    private final ImageView leftIcon;
    private final ImageView closeIcon;
    private final TextView centerTextView;
    private final ImageView centerIcon;
    private final ImageView rightIcon;
    private final View line;

    private OnViewClickListener onViewClickListener;

    public MultipleTitleBar(Context context) {
        this(context, null);
    }

    public MultipleTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's views under this bar, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.mvvm_multiple_title_bar, this, true);
        leftIcon = findViewById(R.id.left_icon);
        closeIcon = findViewById(R.id.close_icon);
        centerTextView = findViewById(R.id.center_text);
        centerIcon = findViewById(R.id.center_icon);
        rightIcon = findViewById(R.id.right_icon);
        line = findViewById(R.id.title_line);
        // A background given in XML wins; otherwise the bar is white.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.mvvm_title_bar_bg));
        }
        // Only the four icons route clicks to onClick; the title text and the line do not.
        leftIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        centerIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    public MultipleTitleBar setCenterText(CharSequence text) {
        centerTextView.setText(text);
        return this;
    }

    public CharSequence getCenterText() {
        return centerTextView.getText();
    }

    public MultipleTitleBar setCenterTextColor(@ColorInt int color) {
        centerTextView.setTextColor(color);
        return this;
    }

    public MultipleTitleBar setCenterIcon(@DrawableRes int resId) {
        centerIcon.setImageResource(resId);
        return this;
    }

    public MultipleTitleBar setCenterIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space; the other visibility
        // setters work the same way.
        centerIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public MultipleTitleBar setLeftIcon(@DrawableRes int resId) {
        leftIcon.setImageResource(resId);
        return this;
    }

    public MultipleTitleBar setLeftIconVisible(boolean visible) {
        leftIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public MultipleTitleBar setCloseIcon(@DrawableRes int resId) {
        closeIcon.setImageResource(resId);
        return this;
    }

    public MultipleTitleBar setCloseIconVisible(boolean visible) {
        closeIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Replaces the default three-dot icon.
     */
    public MultipleTitleBar setRightIcon(@DrawableRes int resId) {
        rightIcon.setImageResource(resId);
        return this;
    }

    public MultipleTitleBar setRightIconVisible(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Returns the view itself, so callers can change it beyond what the setters offer.
     */
    public ImageView getRightIcon() {
        return rightIcon;
    }

    public MultipleTitleBar setLineVisible(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    public boolean isLineVisible() {
        return line.getVisibility() == VISIBLE;
    }

    public boolean getLineVisible() {
        // Same result as isLineVisible.
        return isLineVisible();
    }

    /**
     * The listener replaces the default back behaviour, so it must handle left_icon itself.
     */
    public MultipleTitleBar setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (onViewClickListener != null) {
            // Returning here skips the default finish for every icon, back and close included.
            onViewClickListener.onViewClick(v);
            return;
        }
        // Without a listener, the centre and right icons do nothing.
        if (v == leftIcon || v == closeIcon) {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private static Activity findActivity(Context context) {
        // The view's Context may wrap the Activity in one or more ContextWrappers, such as a theme
        // wrapper, so base contexts are unwrapped until an Activity turns up; a chain ending
        // without one, like the application Context, gives null and the click does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }
}
