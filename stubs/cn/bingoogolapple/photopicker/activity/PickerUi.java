// Stand-in for BGAPhotoPicker 2.x (not served here): the plain views the picker and preview screens are built from (top bar, square cells, selection badge).
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PickerUi {
    static final int BAR_COLOR = 0xFF333333;
    static final int ACCENT = 0xFF1AAD19;

    private PickerUi() {
    }

    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** A bar with back text, title and submit text; returns {back, title, submit}. */
    static TextView[] addTopBar(LinearLayout root) {
        Context context = root.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(BAR_COLOR);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText(context, "返回");
        TextView title = barText(context, "");
        TextView submit = barText(context, "");
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        return new TextView[]{back, title, submit};
    }

    private static TextView barText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        int pad = dp(context, 14);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    static String submitText(int selected, int max) {
        return selected == 0 ? "完成" : "完成(" + selected + "/" + max + ")";
    }

    /** Round badge showing the selection order, or an empty ring when not selected. */
    static void styleBadge(TextView badge, int order) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        if (order > 0) {
            bg.setColor(ACCENT);
            badge.setText(String.valueOf(order));
        } else {
            bg.setColor(0x55000000);
            bg.setStroke(dp(badge.getContext(), 1.5f), Color.WHITE);
            badge.setText("");
        }
        badge.setBackground(bg);
    }

    static TextView newBadge(Context context) {
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        badge.setGravity(Gravity.CENTER);
        return badge;
    }

    /** A FrameLayout as tall as it is wide. */
    static final class SquareFrame extends FrameLayout {
        SquareFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
