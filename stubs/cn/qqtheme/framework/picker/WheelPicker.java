// Stand-in for AndroidPicker's WheelPicker (the library is not served here): the wheel styling shared by the pickers and the lazily made wheel view.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

/**
 * Styling is read when the wheels are made, i.e. at the first {@link #getContentView()} or
 * {@link #show()}; set it before that.
 */
public abstract class WheelPicker extends ConfirmPopup {
    private int textSize = 16;
    private int textColorFocus = 0xFF333333;
    private int textColorNormal = 0xFFBBBBBB;
    private int dividerColor = 0xFFE5E5E5;
    private float dividerRatio = 0f;
    private int offset = 3;
    private float lineSpaceMultiplier = 2.0f;
    private boolean useWeight;
    private View centerView;

    protected WheelPicker(Activity activity) {
        super(activity);
    }

    /** Builds the row of wheels. */
    protected abstract View makeCenterView();

    @Override
    public View getContentView() {
        if (centerView == null) {
            centerView = makeCenterView();
        }
        return centerView;
    }

    /** Text size of the items, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    /** Colours of the selected item and of the others. */
    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    /** Colour of the selected item. */
    public void setTextColor(int textColor) {
        this.textColorFocus = textColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /** Part of the wheel width left blank at each end of the divider lines; 0 draws them full width. */
    public void setDividerRatio(float dividerRatio) {
        this.dividerRatio = dividerRatio;
    }

    /** Number of items shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /** Item height as a multiple of the text height. */
    public void setLineSpaceMultiplier(float lineSpaceMultiplier) {
        this.lineSpaceMultiplier = lineSpaceMultiplier;
    }

    public float getLineSpaceMultiplier() {
        return lineSpaceMultiplier;
    }

    /** True: the wheels share the width equally; false: each wheel is as wide as its text. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    protected WheelView createWheelView() {
        WheelView wheel = new WheelView(activity);
        wheel.setTextSize(textSize);
        wheel.setTextColor(textColorFocus, textColorNormal);
        wheel.setDividerColor(dividerColor);
        wheel.setDividerRatio(dividerRatio);
        wheel.setOffset(offset);
        wheel.setLineSpaceMultiplier(lineSpaceMultiplier);
        return wheel;
    }

    protected LinearLayout createWheelRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    protected void addWheel(LinearLayout row, WheelView wheel, boolean single) {
        LinearLayout.LayoutParams lp = useWeight || single
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(wheel, lp);
    }

    /** A unit label after a wheel; nothing is added for an empty label. */
    protected void addLabel(LinearLayout row, String label) {
        if (label == null || label.isEmpty()) {
            return;
        }
        TextView tv = new TextView(activity);
        tv.setText(label);
        tv.setTextColor(textColorFocus);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        row.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
