/*
 * A RelativeLayout with one centred label. Tapping it shows or hides a PopWinDownUtil panel that
 * setGridData builds, and taps do nothing until setGridData has run. Each call to setGridData
 * builds a new list and panel in place of the earlier ones. Picking a row flips the choiced flag
 * on every DropBean, puts that bean's name in the label, hides the panel and then reports the
 * position to the listener.
 */
package com.garvinex.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.main.mvvm.order.entity.comm.DropBean;
import com.garvinex.mvvmlib.utils.PopWinDownUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Title button that opens a list of options below itself; picking one marks it chosen, shows its
 * name as the title and reports its position.
 */
public class DropdownButton extends RelativeLayout implements View.OnClickListener {
    private TextView text;
    /**
     * This stays null until setGridData runs, and onClick checks for that.
     */
    private PopWinDownUtil popWinDownUtil;
    private OnDropItemSelectListener onDropItemSelectListener;

    public DropdownButton(Context context) {
        this(context, null);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(text, params);
        setOnClickListener(this);
    }

    /**
     * Fills the list with drops; the entry at selected is shown as chosen.
     */
    public void setGridData(final List<DropBean> drops, int selected) {
        // The names are copied once, so renaming a DropBean later does not change the shown rows.
        List<String> names = new ArrayList<>();
        for (DropBean bean : drops) {
            names.add(bean.getName());
        }
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The dimmed area below the list closes it when tapped.
        content.setBackgroundColor(Color.parseColor("#80000000"));
        final ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        // This only shows the radio mark at selected. It changes neither the beans' choiced flags
        // nor the label.
        listView.setItemChecked(selected, true);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setOnClickListener(v -> popWinDownUtil.hide());
        popWinDownUtil = new PopWinDownUtil(getContext(), content, this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Example: with three drops and position 1, the flags become false, true, false, so
            // exactly one bean is chosen.
            for (int i = 0; i < drops.size(); i++) {
                drops.get(i).setChoiced(i == position);
            }
            setText(drops.get(position).getName());
            popWinDownUtil.hide();
            // The listener is optional and receives only the position, so callers look the bean up
            // in their own list.
            if (onDropItemSelectListener != null) {
                onDropItemSelectListener.onDropItemSelect(position);
            }
        });
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void setText(CharSequence charSequence) {
        text.setText(charSequence);
    }

    @Override
    public void onClick(View view) {
        // Before setGridData there is no panel, so the tap is ignored.
        if (popWinDownUtil == null) {
            return;
        }
        if (popWinDownUtil.isShowing()) {
            popWinDownUtil.hide();
        } else {
            popWinDownUtil.show();
        }
    }

    /**
     * The row handler reads this field when a row is picked, so a listener set after setGridData
     * still hears every choice.
     */
    public void setOnDropItemSelectListener(OnDropItemSelectListener listener) {
        this.onDropItemSelectListener = listener;
    }

    public interface OnDropItemSelectListener {
        void onDropItemSelect(int position);
    }
}
