/*
 * Provides a header bar with three tappable tabs that opens a two-column grid popup under itself,
 * listing the options for the tapped tab. It also draws an outline: a flat line along the bottom
 * while the popup is closed, and a rounded tab shape around the tapped tab while it is open. A tab
 * click builds the popup on first use, then either hides it or refills the grid and shows it.
 * Picking an entry from the first or second tab rewrites the tab labels and closes the popup.
 * indexId and path are shared by the click, show, item and draw code.
 */
package com.garvinex.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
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

public class DropDownPopWindow extends FrameLayout {
    /**
     * Corner radius in pixels of the rounded tab outline; each arc is traced inside a square 2 *
     * radius wide.
     */
    private final static int radius = 50;
    /**
     * Stroke width of the outline, also used as the top inset of the rounded shape so the stroke
     * is not clipped.
     */
    private final static int strokeSize = 5;
    private ArrayList<String> dataList1;
    private ArrayList<String> dataList2;
    private ArrayList<String> dataList3;
    private FrameLayout[] frameLayouts;
    private TextView[] textViews;
    private Paint paint;
    private Path path;
    /**
     * Size captured in onSizeChanged; both stay 0 until the first layout, so an earlier draw
     * produces a zero-length line.
     */
    private int w, h;
    private PopupWindow popupWindow;
    /**
     * View id of the tab last passed to showPopWindow, read by the item listener to know which
     * list the grid shows; 0 before any tap.
     */
    private int indexId;
    private DropDownListAdapter adapter;

    public DropDownPopWindow(Context context) {
        this(context,null);
    }

    public DropDownPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The outline paint is set up before init() so the first onDraw after inflation has a paint to
     * use. A FrameLayout skips its own draw pass unless told otherwise, and the outline is drawn
     * there.
     */
    public DropDownPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFF1F1F1"));
        paint.setStrokeWidth(strokeSize);
        path = new Path();
        init();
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
        // While the popup is open, path keeps the tab shape built by setPath; otherwise it is
        // rebuilt as a line strokeSize above the bottom so the stroke is drawn inside the view.
        if (popupWindow == null || !popupWindow.isShowing()){
            path.reset();
            path.moveTo(0,h - strokeSize);
            path.lineTo(w,h - strokeSize);
        }

        canvas.drawPath(path,paint);
    }

    private void init(){
        dataList1 = new ArrayList<>();
        dataList2 = new ArrayList<>();
        dataList3 = new ArrayList<>();
        frameLayouts = new FrameLayout[3];
        textViews = new TextView[3];
        initData();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // its new children.
        View view = inflater.inflate(R.layout.dropdown_title, this, true);
        frameLayouts[0] = view.findViewById(R.id.fl_tv1);
        frameLayouts[1] = view.findViewById(R.id.fl_tv2);
        frameLayouts[2] = view.findViewById(R.id.fl_tv3);
        textViews[0] = view.findViewById(R.id.tv1);
        textViews[1] = view.findViewById(R.id.tv2);
        textViews[2] = view.findViewById(R.id.tv3);
        for (FrameLayout frameLayout : frameLayouts) {
            frameLayout.setOnClickListener(v -> {
                if (popupWindow == null) {
                    initPopWindow();
                }
                // Tapping the open tab again closes the popup; tapping another tab while it is
                // open only retargets it, since showPopWindow skips showAsDropDown when already
                // showing.
                if (popupWindow.isShowing() && v.getId() == indexId) {
                    hidePopWindow();
                }else{
                    showPopWindow(v);
                }
            });
        }

    }

    /**
     * Entry order matters: the item listener maps a grid position straight back into these lists
     * by index.
     */
    private void initData(){
        dataList1.add("梵洁诗");
        dataList1.add("香蜜");
        dataList2.add("蔓薇");
        dataList3.add("春季热销");
        dataList3.add("夏季热销");
        dataList3.add("秋季热销");
        dataList3.add("冬季热销");
    }

    private void initPopWindow(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dropdown_list_popupwindow, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(adapter = new DropDownListAdapter(R.layout.dropdown_item));
        // The popup fills the screen, so a tap on its root view outside the grid items reaches the
        // click listener below and hides it.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_bg));
        // Outside touches do not dismiss the popup, so it closes only through the root click, an
        // item pick or a tab tap.
        popupWindow.setOutsideTouchable(false);
        view.setOnClickListener(v -> {
            hidePopWindow();
        });
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (indexId == R.id.fl_tv1){
                // The third tab stays visible only when the picked entry equals the first name
                // added to dataList1; picking position 1 hides it.
                frameLayouts[2].setVisibility(dataList1.get(position).equals("梵洁诗") ? View.VISIBLE : View.INVISIBLE);
                textViews[0].setText(dataList1.get(position));
                // A pick in one tab resets the other tabs to fixed labels and moves the selected
                // state to the tab that was picked from.
                textViews[1].setText("大健康类");
                textViews[2].setText("热销");
                textViews[0].setSelected(true);
                textViews[1].setSelected(false);
                hidePopWindow();
            }else if (indexId == R.id.fl_tv2){
                frameLayouts[2].setVisibility(View.INVISIBLE);
                textViews[0].setText("美妆类");
                textViews[1].setText(dataList2.get(position));
                textViews[1].setSelected(true);
                textViews[0].setSelected(false);
                hidePopWindow();
            }else if (indexId == R.id.fl_tv3){

            }
        });
    }

    private void showPopWindow(View v){
        // The tapped id must be stored before the list is chosen, because both the list choice and
        // later item clicks read indexId.
        indexId = v.getId();
        if (indexId == R.id.fl_tv1) {
            textViews[0].setBackgroundColor(Color.TRANSPARENT);
            textViews[0].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down,0);
        }else if (indexId == R.id.fl_tv2){
            textViews[1].setBackgroundColor(Color.TRANSPARENT);
            textViews[1].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down,0);
        }else if (indexId == R.id.fl_tv3){
            textViews[2].setBackgroundColor(Color.TRANSPARENT);
            textViews[2].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down,0);
        }
        // The grid lists the tapped tab's entries, in the order the item listener reads them.
        ArrayList<String> names = indexId == R.id.fl_tv1 ? dataList1 : indexId == R.id.fl_tv2 ? dataList2 : dataList3;
        // Items are numbered from 1 and start unchecked; for the third tab the four names become
        // ids 1 to 4.
        ArrayList<NewDropDownPopWindow.HotItem> items = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            items.add(new NewDropDownPopWindow.HotItem(i + 1, names.get(i), false));
        }
        adapter.setNewData(items);
        setPath(v);
        if (!popupWindow.isShowing()) {
            // The popup is anchored below the whole header, not below the tapped tab.
            popupWindow.showAsDropDown(this);
        }
    }

    /**
     * All three tabs get their arrow and selector background back, not only the tab that opened
     * the popup.
     */
    private void hidePopWindow(){
        for (TextView textView : textViews) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_up,0);
            textView.setBackgroundResource(R.drawable.dropdown_title_selector);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Redrawing after dismissal lets onDraw, now seeing the popup closed, replace the tab
            // shape with the flat line.
            invalidate();
        }
    }

    /**
     * Traces the outline around the tapped tab using its bounds inside this layout. For a tab with
     * left 200 and right 400, the path runs along the bottom to x 200, rises to y 50, arcs in the
     * square (200,5)-(300,105) up to (250,5), runs to x 350, arcs in (300,5)-(400,105) down to
     * (400,55), then drops to the bottom and continues to w. arcTo with forceMoveTo true starts
     * each arc as a new contour at its own start point.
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

    public void setItemsData(ArrayList<String> data){
        if (data == null || data.isEmpty()) return;

    }
}
