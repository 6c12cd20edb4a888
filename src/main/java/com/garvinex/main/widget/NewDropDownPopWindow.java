/*
 * Provides a header bar with three single-select brand tabs and a fourth tab that toggles a grid
 * popup of four multi-select items. Brand choices and checked item ids are reported through
 * SelectListener, with the current brand id attached to every item report. The constructor only
 * prepares drawing, so init(checkedBrand) must run before any click or selectView, because it
 * inflates the tabs, wires listeners and preselects a brand. The popup is built on the fourth
 * tab's first tap, and its dismiss listener restores that tab and notifies the listener. path is
 * shared: setPath shapes it around the fourth tab while the popup is open, and onDraw resets it to
 * a bottom line otherwise.
 */
package com.garvinex.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvinex.main.R;
import com.garvinex.main.mvvm.main.adapter.DropDownListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewDropDownPopWindow extends FrameLayout implements View.OnClickListener {
    private final static int radius = 50;
    private final static int strokeSize = 5;
    private ArrayList<HotItem> dataList;
    private TextView[] textViews;
    private Paint paint;
    private Path path;
    private int w, h;
    private PopupWindow popupWindow;
    private DropDownListAdapter adapter;
    private SelectListener selectListener;
    /**
     * Brand id sent with each onHotSelect; 3 until a brand click changes it.
     */
    private int selectedBrandId = 3;

    public NewDropDownPopWindow(Context context) {
        this(context,null);
    }

    public NewDropDownPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewDropDownPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips its own draw pass unless told otherwise, and the outline is drawn there.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFF1F1F1"));
        paint.setStrokeWidth(strokeSize);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (popupWindow == null || !popupWindow.isShowing()){
            path.reset();
            path.moveTo(0,h - strokeSize);
            path.lineTo(w,h - strokeSize);
        }

        canvas.drawPath(path,paint);
    }

    public void init(int checkedBrand){
        dataList = new ArrayList<>();
        // Index mapping used throughout: 0 is brand_3, 1 is brand_1, 2 is brand_4, 3 is the fourth
        // tab, tv_hot.
        textViews = new TextView[4];
        initData();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dropdown_title_new, this, true);
        textViews[0] = view.findViewById(R.id.brand_3);
        textViews[1] = view.findViewById(R.id.brand_1);
        textViews[2] = view.findViewById(R.id.brand_4);
        textViews[3]= view.findViewById(R.id.tv_hot);
        for (TextView textView : textViews) {
            textView.setOnClickListener(this);
        }
        // Item picks can change the fourth tab's label and therefore its width, so the outline is
        // retraced whenever that tab's layout changes while the popup is open.
        textViews[3].addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                setPath(textViews[3]);
            }
        });
        // callOnClick runs onClick, so the listener hears the initial onSelect only if it was set
        // before init; any value other than 1, 3 or 4 leaves every brand unselected.
        if (checkedBrand == 1){
            textViews[1].callOnClick();
        }else if (checkedBrand == 3){
            textViews[0].callOnClick();
        }else if (checkedBrand == 4){
            textViews[2].callOnClick();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.brand_3) {
            // Tapping the already selected brand returns at once: the popup stays open and no
            // event is sent.
            if (textViews[0].isSelected()) return;
            // Switching brand closes the popup, which also fires the dismiss listener and its
            // onPopWindowShow(false).
            hidePopWindow();
            textViews[0].setSelected(true);
            textViews[1].setSelected(false);
            textViews[2].setSelected(false);
            if (selectListener != null) {
                selectListener.onSelect(3);
                selectedBrandId = 3;
            }
        }else if (id == R.id.brand_1){
            if (textViews[1].isSelected()) return;
            hidePopWindow();
            textViews[1].setSelected(true);
            textViews[0].setSelected(false);
            textViews[2].setSelected(false);
            if (selectListener != null) {
                selectListener.onSelect(1);
                selectedBrandId = 1;
            }
        }else if (id == R.id.brand_4){
            if (textViews[2].isSelected()) return;
            hidePopWindow();
            textViews[2].setSelected(true);
            textViews[0].setSelected(false);
            textViews[1].setSelected(false);
            if (selectListener != null) {
                selectListener.onSelect(4);
                selectedBrandId = 4;
            }
        }else if (id == R.id.tv_hot){
            if (popupWindow == null) {
                initPopWindow();
            }
            // Tapping the fourth tab toggles the popup; dismissing it here also runs the dismiss
            // listener.
            if (!popupWindow.isShowing()) {
                showPopWindow(v);
            }else{
                popupWindow.dismiss();
            }
        }
    }

    private void initData(){
        dataList.add(new HotItem(1,"春季热销",false));
        dataList.add(new HotItem(2,"夏季热销",false));
        dataList.add(new HotItem(3,"秋季热销",false));
        dataList.add(new HotItem(4,"冬季热销",false));
    }

    /**
     * One grid entry. id is 1-based and equals position + 1, which the item listener uses to index
     * back into dataList.
     */
    public static class HotItem{
        private int id;
        private String name;
        private boolean check;

        HotItem(int id,String name,boolean check){
            this.id = id;
            this.name = name;
            this.check = check;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    private void initPopWindow(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dropdown_list_popupwindow, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(adapter = new DropDownListAdapter(R.layout.dropdown_item));
        // Full width but only as tall as the grid, with a transparent background.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        // Runs however the popup closes (a tab tap, a brand switch or hidePopWindow), so the
        // fourth tab's reset and the hidden notice live in one place.
        popupWindow.setOnDismissListener(() -> {
            textViews[3].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down,0);
            textViews[3].setBackgroundResource(R.drawable.dropdown_title_selector);
            invalidate();
            if (selectListener!= null) {
                selectListener.onPopWindowShow(false);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Toggles the tapped child's selected state and copies it into the matching HotItem,
            // so dataList holds the checked set.
            if (view1 instanceof TextView){
                TextView checkBox = (TextView) view1;
                checkBox.setSelected(!checkBox.isSelected());
                dataList.get(position).check = checkBox.isSelected();
            }
            if (selectListener != null) {
                List<Integer> ids = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                for (HotItem item : dataList) {
                    if (item.check) {
                        ids.add(item.id);
                        stringBuilder.append(item.name.substring(0, 1));
                    }
                }
                if (ids.size() == 1) {
                    // Because ids are 1-based, id - 1 indexes dataList: if only the third item is
                    // checked, ids is [3] and the label becomes dataList.get(2).name; zero or
                    // several checks show the fixed label.
                    textViews[3].setText(dataList.get(ids.get(0) - 1).name);
                }else{
                    textViews[3].setText("热销");
                }
                if (!ids.isEmpty()) {
                    textViews[3].setSelected(true);
                    // Checked ids are sent as text such as "[1, 3]"; when nothing is checked, null
                    // is sent instead.
                    selectListener.onHotSelect(selectedBrandId, Arrays.toString(ids.toArray(new Integer[ids.size()])));
                }else{
                    textViews[3].setSelected(false);
                    selectListener.onHotSelect(selectedBrandId,null);
                }
            }
        });
        // The adapter gets dataList itself, so the grid and the check flags read the same items.
        adapter.setNewData(dataList);
    }

    private void showPopWindow(View v){
        if (!popupWindow.isShowing()) {
            textViews[3].setBackgroundColor(Color.TRANSPARENT);
            textViews[3].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
            setPath(textViews[3]);
            // Anchored below the whole header, while setPath outlines only the fourth tab.
            popupWindow.showAsDropDown(this);
            if (selectListener != null) {
                selectListener.onPopWindowShow(true);
            }
        }
    }

    public void hidePopWindow(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Marks a brand tab (0 to 2) as selected without clearing the others or notifying the
     * listener; other positions are ignored.
     */
    public void selectView(int position){
        if (position >= 0 && position <= 2) {
            textViews[position].setSelected(true);
        }
    }

    /**
     * Same outline trace as in DropDownPopWindow: along the bottom to the tab's left edge, up, a
     * quarter arc in a 2 * radius square, along the top inset by strokeSize, a second arc, down
     * the right edge, then along the bottom to w.
     */
    private void setPath(View v){
        int left = v.getLeft();
        int right = v.getRight();
        path.reset();
        path.moveTo(0,h);
        path.lineTo(left,h);
        path.lineTo(left,radius);
        RectF rectF = new RectF(left, strokeSize, left + radius * 2, radius * 2 + strokeSize);
        path.arcTo(rectF,180,90,true);
        path.lineTo(right - radius,strokeSize);
        RectF rectF2 = new RectF(right - radius * 2, strokeSize, right, radius * 2 + strokeSize);
        path.arcTo(rectF2,270,90,true);
        path.lineTo(right,h);
        path.lineTo(w,h);
        invalidate();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * onSelect receives the brand id (1, 3 or 4), not a tab index. onHotSelect carries the current
     * brand id and the checked ids as text, or null. onPopWindowShow reports the popup opening and
     * closing.
     */
    public interface SelectListener{
        void onSelect(int position);
        void onHotSelect(int brandId, String hotIds);
        void onPopWindowShow(boolean isShow);
    }
}
