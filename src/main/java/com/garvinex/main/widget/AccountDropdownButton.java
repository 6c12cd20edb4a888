/*
 * Checkable header view that opens a popup filter holding two grids of DropBean options.
 * setGridData must run before the first click or toggle, because it creates the popup that
 * setChecked shows and hides. Tapping a cell flips its bean's choiced flag, and the second grid
 * shows only while the first grid's first item is chosen. The define button joins chosen ids into
 * comma-separated strings for the listener, reset clears all choices and reports empty strings,
 * and dismissing the popup unchecks the view and clears the stored ids.
 */
package com.garvinex.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.main.R;
import com.garvinex.main.mvvm.order.entity.comm.DropBean;
import com.garvinex.mvvmlib.utils.PopWinDownUtil;

import java.util.List;

public class AccountDropdownButton extends RelativeLayout implements Checkable, View.OnClickListener,
        PopWinDownUtil.OnDismissLisener{
    private TextView text;
    private Context mContext;
    private GridView gridView2;
    private View line;
    private PopWinDownUtil popWinDownUtil;
    /**
     * The same list objects the adapters hold, so flipping a bean here is what the grids render.
     */
    private List<DropBean> drops;
    private List<DropBean> drops2;
    private DropDownGridAdapter gridAdapter,gridAdapter2;
    private boolean isChecked;
    /**
     * Comma-separated ids of chosen items in the first and second grid, built on define and
     * cleared on reset or dismiss.
     */
    private String ids = "";
    private String ids2 = "";

    public AccountDropdownButton(Context context) {
        this(context, null);
    }

    public AccountDropdownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountDropdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_account_button, this, true);
        text=itemView.findViewById(R.id.textView);
        setOnClickListener(this);
    }

    /**
     * Returns without building anything when drops is null or empty, leaving the popup unset;
     * drops2 is not checked and must be non-null, since the adapter and reset handler iterate it.
     */
    public void setGridData(final List<DropBean> drops,final List<DropBean> drops2,View relayView){
        if (drops==null||drops.isEmpty()){
            return;
        }
        this.drops=drops;
        this.drops2=drops2;
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.dropdown_account_content, null);
        TextView tv_reset = view1.findViewById(R.id.tv_reset);
        TextView tv_define = view1.findViewById(R.id.tv_define);

        //新建弹框工具类
        popWinDownUtil = new PopWinDownUtil(mContext, view1 ,relayView);
        // Keeps isChecked in step whenever the popup reports a dismiss.
        popWinDownUtil.setOnDismissListener(this);
        GridView gridView=view1.findViewById(R.id.grid);
        gridAdapter=new DropDownGridAdapter(drops,mContext,1);
        gridView.setAdapter(gridAdapter);
        line=view1.findViewById(R.id.line);
        gridView2=view1.findViewById(R.id.grid2);
        gridAdapter2=new DropDownGridAdapter(drops2,mContext,2);
        gridView2.setAdapter(gridAdapter2);

        // Clears every choice in both lists, redraws both grids, reports id 0 with two empty id
        // strings, then hides the popup.
        tv_reset.setOnClickListener(view -> {
            ids = "";
            ids2 = "";
            for (DropBean bean : drops) {
                bean.setChoiced(false);
            }
            for (DropBean bean : drops2) {
                bean.setChoiced(false);
            }
            gridAdapter.notifyDataSetChanged();
            gridAdapter2.notifyDataSetChanged();
            if (onDropItemSelectListener != null) {
                onDropItemSelectListener.onDropItemSelect(0, ids, ids2);
            }
            popWinDownUtil.hide();
        });
        // Appends to the current id strings rather than rebuilding them; they start empty only
        // because reset and onDismiss clear them. Example: choosing ids 3 and 7 in the first grid
        // gives "3,7".
        tv_define.setOnClickListener(view -> {
            gridAdapter.notifyDataSetChanged();
            gridAdapter2.notifyDataSetChanged();
            for (DropBean dropBean : drops) {
                if (dropBean.isChoiced()) {
                    ids = ids.isEmpty() ? ids + dropBean.getId() : ids + "," + dropBean.getId();
                }
            }
            for (DropBean dropBean : drops2) {
                if (dropBean.isChoiced()) {
                    ids2 = ids2.isEmpty() ? ids2 + dropBean.getId() : ids2 + "," + dropBean.getId();
                }
            }
            if (onDropItemSelectListener != null) {
                onDropItemSelectListener.onDropItemSelect(0, ids, ids2);
            }
            popWinDownUtil.hide();
        });
    }

    public void setText(CharSequence charSequence){
        text.setText(charSequence);
    }
    /**
     * popWinDownUtil is null until setGridData has run with a non-empty list.
     */
    @Override
    public void setChecked(boolean b) {
        isChecked=b;
        if(b) {
            popWinDownUtil.show();  //显示弹框
        }else {
            popWinDownUtil.hide(); //隐藏弹框
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public void onClick(View view) {
        setChecked(!isChecked);
    }

    /**
     * The ids are cleared after the listener has already been told, so the next define starts from
     * empty strings.
     */
    @Override
    public void onDismiss() {
        setChecked(false);
        ids = "";
        ids2 = "";
    }

    /**
     * Renders one grid; type 1 is the first group and type 2 the second, which decides which list
     * a click flips and which adapter redraws.
     */
    class DropDownGridAdapter extends BaseAdapter {

        private List<DropBean> drops;
        private Context context;
        private int type;

        DropDownGridAdapter(List<DropBean> drops, Context context,int type){
            this.drops=drops;
            this.context=context;
            this.type=type;
        }
        @Override
        public int getCount() {
            return drops.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled views keep their TextView in a ViewHolder tag, so findViewById runs only
            // when a cell is first inflated.
            if (view==null){
                holder=new ViewHolder();
                view=LayoutInflater.from(context).inflate(R.layout.dropdown_grid_item,viewGroup,false);
                holder.tv=view.findViewById(R.id.name);
                view.setTag(holder);
            }else{
                holder=(ViewHolder)view.getTag();
            }
            holder.tv.setText(drops.get(i).getName());
            if (drops.get(i).isChoiced()){
                holder.tv.setTextColor(context.getResources().getColor(R.color.colorAccent));
                holder.tv.setBackgroundResource(R.drawable.dropdown_title_yes);
            }else{
                holder.tv.setTextColor(context.getResources().getColor(R.color.c666));
                holder.tv.setBackgroundResource(R.drawable.dropdown_title_no);
            }

            // 第一组的首项选中时才显示第二组
            if (type==1){
                // Reevaluated on every first-grid cell bind, so any redraw of the first grid
                // updates the second group's visibility.
                if(drops.get(0).isChoiced()){
                    gridView2.setVisibility(VISIBLE);
                    line.setVisibility(VISIBLE);
                }else{
                    gridView2.setVisibility(GONE);
                    line.setVisibility(GONE);
                }
            }

            // A click flips the bound bean and redraws only that grid; choices reach the listener
            // only when define is pressed.
            view.setOnClickListener(view1 -> {
                if(type==1){
                    drops.get(i).setChoiced(!drops.get(i).isChoiced());
                    if (gridAdapter!=null)
                        gridAdapter.notifyDataSetChanged();
                }else{
                    drops2.get(i).setChoiced(!drops2.get(i).isChoiced());
                    if (gridAdapter2!=null)
                        gridAdapter2.notifyDataSetChanged();
                }
            });
            return view;
        }
        private class ViewHolder {
            TextView tv;
        }
    }

    private OnDropItemSelectListener onDropItemSelectListener;

    public void setOnDropItemSelectListener(OnDropItemSelectListener listener) {
        this.onDropItemSelectListener = listener;
    }

    public interface OnDropItemSelectListener {
        /**
         * id is always 0 from this view; ids and rents are the comma-separated choices of the
         * first and second grid.
         */
        void onDropItemSelect(int id, String ids, String rents);
    }


}
