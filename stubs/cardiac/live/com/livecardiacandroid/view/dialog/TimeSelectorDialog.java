// Stand-in for the in-house TimeSelectorDialog (that module is not served here): a bottom dialog with year/month/day/hour/minute wheels; confirm hands the chosen time in epoch milliseconds to the listener.
package cardiac.live.com.livecardiacandroid.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Opens on {@link #mDateMillion} when it is above 0 (set it before {@link #show()}), otherwise on
 * the current minute. The year wheel runs from the earlier of that time and now to one year after
 * the later of them. Seconds of the handed back time are 0.
 */
public class TimeSelectorDialog extends Dialog {
    /** Time the wheels open on, in epoch milliseconds; 0 opens on now. */
    public long mDateMillion;

    private OnConfirmListener onConfirmListener;
    private final Calendar selected = Calendar.getInstance();
    private int firstYear;
    private int lastYear;
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    public TimeSelectorDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public void show() {
        Calendar now = Calendar.getInstance();
        selected.setTimeInMillis(mDateMillion > 0 ? mDateMillion : now.getTimeInMillis());
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        firstYear = Math.min(now.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        lastYear = Math.max(now.get(Calendar.YEAR), selected.get(Calendar.YEAR)) + 1;
        setContentView(makeView());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        super.show();
    }

    private LinearLayout makeView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", 0xFF999999);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText("选择时间", 0xFF333333);
        TextView confirm = barText("确定", 0xFF333333);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(selected.getTimeInMillis());
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        yearWheel = addWheel(row, "年");
        monthWheel = addWheel(row, "月");
        dayWheel = addWheel(row, "日");
        hourWheel = addWheel(row, "时");
        minuteWheel = addWheel(row, "分");
        refreshWheels();
        yearWheel.setOnItemSelectListener(i -> setField(Calendar.YEAR, firstYear + i));
        monthWheel.setOnItemSelectListener(i -> setField(Calendar.MONTH, i));
        dayWheel.setOnItemSelectListener(i -> setField(Calendar.DAY_OF_MONTH, i + 1));
        hourWheel.setOnItemSelectListener(i -> setField(Calendar.HOUR_OF_DAY, i));
        minuteWheel.setOnItemSelectListener(i -> setField(Calendar.MINUTE, i));
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Sets one field; a day past the end of a shorter month moves to that month's last day. */
    private void setField(int field, int value) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, value);
        }
        refreshWheels();
    }

    private void refreshWheels() {
        yearWheel.setItems(numbers(firstYear, lastYear, "%d"), selected.get(Calendar.YEAR) - firstYear);
        monthWheel.setItems(numbers(1, 12, "%02d"), selected.get(Calendar.MONTH));
        dayWheel.setItems(numbers(1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"), selected.get(Calendar.DAY_OF_MONTH) - 1);
        hourWheel.setItems(numbers(0, 23, "%02d"), selected.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setItems(numbers(0, 59, "%02d"), selected.get(Calendar.MINUTE));
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    private WheelView addWheel(LinearLayout row, String label) {
        WheelView wheel = new WheelView(getContext());
        wheel.setTextSize(15);
        wheel.setOffset(2);
        wheel.setLineSpaceMultiplier(2.5f);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView tv = new TextView(getContext());
        tv.setText(label);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    private TextView barText(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /** Told the confirmed time in epoch milliseconds. */
    public interface OnConfirmListener {
        void onConfirm(long millis);
    }
}
