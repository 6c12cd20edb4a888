/*
 * Turns a data list into TextView children and arranges them in wrapping rows. onMeasure and
 * onLayout apply the same wrapping rule, so each label lands on the row that measuring counted it
 * in. Each label's tag holds its list index, which onClick and the select notification use to look
 * up the item in labelDatas. Selection is the view's selected state, which switches both the text
 * ColorStateList and the background StateListDrawable. selectedLabel tracks the one selected label
 * and is cleared whenever the labels are rebuilt.
 */
package com.garvinex.mvvmlib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签列表
 * Lays the labels out left to right and wraps to a new line when a row is full. Labels always report
 * clicks. Once an OnLabelSelectChangeListener is set, one label at a time is also selected: a click
 * selects the clicked label, and clicking the selected label again keeps it selected.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_TEXT_SELECTED = Color.parseColor("#FF98A0");
    private static final int COLOR_BG = Color.parseColor("#F5F5F5");
    private static final int COLOR_BG_SELECTED = Color.parseColor("#FFF0F1");

    /**
     * Converted to pixels once in the constructor from the display metrics, so the text size is
     * already in px when applied.
     */
    private final int labelTextSize;
    private final int labelPaddingHorizontal;
    private final int labelPaddingVertical;
    private final int wordMargin;
    private final int lineMargin;
    private final int labelCorner;
    private final int labelStroke;

    /**
     * Held by reference, not copied, so index lookups see later changes the caller makes to the
     * list.
     */
    private List<?> labelDatas;
    /**
     * The one selected label, or null; only selectLabel sets it, and setLabelsUnChecked clears it.
     */
    private TextView selectedLabel;

    private OnLabelClickListener onLabelClickListener;
    private OnLabelSelectChangeListener onLabelSelectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
        labelPaddingHorizontal = dp(12);
        labelPaddingVertical = dp(5);
        wordMargin = dp(10);
        lineMargin = dp(10);
        labelCorner = dp(14);
        labelStroke = dp(1);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every label stays on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        boolean firstInLine = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A label wider than the row counts as exactly the row width, so it takes a row of its
            // own instead of overflowing.
            int childWidth = Math.min(child.getMeasuredWidth(), maxLineWidth);
            int childHeight = child.getMeasuredHeight();
            // Example with maxLineWidth 300 and wordMargin 30: widths 120 and 120 share a row of
            // 270; a third label of 100 would need 400, so it starts a new row and the content
            // width stays 270.
            int needed = firstInLine ? childWidth : lineWidth + wordMargin + childWidth;
            // The first label of a row is never moved down, so no row is ever empty.
            if (!firstInLine && needed > maxLineWidth) {
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight + lineMargin;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            firstInLine = false;
        }
        // The last row is added without a trailing lineMargin; with no visible child the content
        // stays 0 by 0.
        if (!firstInLine) {
            contentWidth = Math.max(contentWidth, lineWidth);
            contentHeight += lineHeight;
        }

        // resolveSize takes the spec size for EXACTLY, the smaller of content and spec for
        // AT_MOST, and the content size for UNSPECIFIED.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight is the right edge of the content area in this view's coordinates; because x
        // starts at the left padding, the wrap test below matches needed > maxLineWidth in
        // onMeasure, and both must change together.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean firstInLine = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Same clamp as in onMeasure, so an over-wide label is laid out at exactly the row
            // width.
            int childWidth = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int childHeight = child.getMeasuredHeight();
            if (!firstInLine && x + wordMargin + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
                // Resetting firstInLine keeps the margin from being added before the first label
                // of the new row.
                firstInLine = true;
            }
            if (!firstInLine) {
                // wordMargin goes only between labels, never before the first one in a row.
                x += wordMargin;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            firstInLine = false;
        }
    }

    /**
     * 设置文字标签, 标签数据就是文字本身
     *
     * @param labels 标签文字, null 时清空
     */
    public void setLabels(List<String> labels) {
        // The provider returns the item itself, so each String is shown as is.
        setLabels(labels, (label, position, data) -> data);
    }

    /**
     * 设置标签; 设置了 OnLabelSelectChangeListener 时选中第一个标签并通知它
     *
     * @param labels   标签数据, null 时清空
     * @param provider 提供每个标签显示的文字
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Selection happens after all labels exist, and only if the select listener was set
        // beforehand; setting it afterwards leaves nothing selected until a click.
        setLabelsUnChecked(labels, provider);
        if (onLabelSelectChangeListener != null && getChildCount() > 0) {
            // selectedLabel was just cleared, so this always selects position 0 and notifies for
            // it.
            selectLabel((TextView) getChildAt(0));
        }
    }

    /**
     * 设置标签, 不选中任何标签
     *
     * @param labels   标签数据, null 时清空
     * @param provider 提供每个标签显示的文字
     */
    public <T> void setLabelsUnChecked(List<T> labels, LabelTextProvider<T> provider) {
        // Old views go first; selectedLabel is cleared so it no longer points at a removed view.
        removeAllViews();
        selectedLabel = null;
        labelDatas = labels;
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                addLabel(labels.get(i), i, provider);
            }
        }
    }

    private <T> void addLabel(T data, int position, LabelTextProvider<T> provider) {
        TextView label = new TextView(getContext());
        // Unit PX because labelTextSize was already converted from sp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(labelPaddingHorizontal, labelPaddingVertical,
                labelPaddingHorizontal, labelPaddingVertical);
        // The selected state is listed first because the first matching state set wins and the
        // empty set matches every state; the background below relies on the same order.
        label.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{COLOR_TEXT_SELECTED, COLOR_TEXT}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, labelBackground(true));
        background.addState(new int[]{}, labelBackground(false));
        label.setBackground(background);
        // The index stored here is what onClick and notifySelectChange read back.
        label.setTag(position);
        // Without a provider the text is String.valueOf(data), which shows "null" for a null item.
        label.setText(provider == null ? String.valueOf(data) : provider.getLabelText(label, position, data));
        label.setOnClickListener(this);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private GradientDrawable labelBackground(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(labelCorner);
        drawable.setColor(selected ? COLOR_BG_SELECTED : COLOR_BG);
        // Unselected labels get a stroke in the fill colour, so the border is invisible while both
        // states keep the same size.
        drawable.setStroke(labelStroke, selected ? COLOR_TEXT_SELECTED : COLOR_BG);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        int position = (int) label.getTag();
        if (onLabelClickListener != null) {
            // The click listener runs first, before any selection change.
            onLabelClickListener.onLabelClick(label, getLabelData(position), position);
        }
        if (onLabelSelectChangeListener != null) {
            // Selection exists only while a select listener is set.
            selectLabel(label);
        }
    }

    private void selectLabel(TextView label) {
        // Clicking the selected label again sends no notification and keeps it selected.
        if (label == selectedLabel) {
            return;
        }
        TextView previous = selectedLabel;
        selectedLabel = label;
        if (previous != null) {
            previous.setSelected(false);
            // The old label is deselected and reported before the new one, so a listener sees
            // false and then true.
            notifySelectChange(previous, false);
        }
        label.setSelected(true);
        notifySelectChange(label, true);
    }

    private void notifySelectChange(TextView label, boolean isSelect) {
        int position = (int) label.getTag();
        // Reached only from paths that already checked onLabelSelectChangeListener for null.
        onLabelSelectChangeListener.onLabelSelectChange(label, getLabelData(position), isSelect, position);
    }

    private Object getLabelData(int position) {
        // A position beyond the list's current size gives null rather than an exception.
        return labelDatas != null && position < labelDatas.size() ? labelDatas.get(position) : null;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.onLabelSelectChangeListener = listener;
    }

    /**
     * 给标签提供显示的文字
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    /**
     * 标签点击
     */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * 标签选中状态改变
     */
    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
