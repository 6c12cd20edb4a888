// Stand-in for AndroidPicker's SinglePicker (the library is not served here): one wheel of items in a confirm dialog; submit hands the selected index and item to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Items are shown by their {@code toString()}.
 */
public class SinglePicker<T> extends WheelPicker {
    private final List<T> items = new ArrayList<>();
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;
    private WheelView wheelView;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    /** Index selected when the picker opens; out of range values select the nearest item. */
    public void setSelectedIndex(int index) {
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        if (wheelView != null) {
            wheelView.setSelectedIndex(selectedIndex);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected View makeCenterView() {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        LinearLayout row = createWheelRow();
        wheelView = createWheelView();
        wheelView.setItems(texts, selectedIndex);
        wheelView.setOnItemSelectListener(index -> selectedIndex = index);
        addWheel(row, wheelView, true);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && !items.isEmpty()) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
