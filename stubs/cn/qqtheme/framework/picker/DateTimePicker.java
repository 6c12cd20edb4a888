// Stand-in for AndroidPicker's DateTimePicker (the library is not served here): the date modes of the date picker.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/**
 * Base of {@link DatePicker}; holds the date mode (which wheels are shown).
 */
public abstract class DateTimePicker extends WheelPicker {
    /** Year, month and day wheels. */
    public static final int YEAR_MONTH_DAY = 0;
    /** Year and month wheels. */
    public static final int YEAR_MONTH = 1;

    protected final int dateMode;

    protected DateTimePicker(Activity activity, int dateMode) {
        super(activity);
        if (dateMode != YEAR_MONTH_DAY && dateMode != YEAR_MONTH) {
            throw new IllegalArgumentException("date mode " + dateMode + " is not supported");
        }
        this.dateMode = dateMode;
    }
}
