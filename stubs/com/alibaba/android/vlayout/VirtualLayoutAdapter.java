// Stand-in for Alibaba vlayout, which is not served here: the base of adapters that hand their blocks' LayoutHelpers to a VirtualLayoutManager.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter bound to the VirtualLayoutManager that lays out its blocks.
 */
public abstract class VirtualLayoutAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected VirtualLayoutManager mLayoutManager;

    public VirtualLayoutAdapter(VirtualLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mLayoutManager.setLayoutHelpers(helpers);
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return mLayoutManager.getLayoutHelpers();
    }
}
