// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper), which is not served here: a BaseQuickAdapter whose items pick their layout by their MultiItemEntity item type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose items carry their own view type (MultiItemEntity.getItemType); each type is
 * inflated from the layout registered for it with addItemType. holder.getItemViewType() in convert
 * is the item's type.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    /**
     * The list is used as it is, not copied (see BaseQuickAdapter); null starts an empty list.
     */
    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    /**
     * Items of this type are inflated from this layout.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            throw new IllegalStateException("no layout added with addItemType for item type " + viewType);
        }
        return createBaseViewHolder(parent, layouts.valueAt(index));
    }
}
