// Stand-in for Alibaba vlayout, which is not served here: so far only the base class of the sub-adapters that a DelegateAdapter combines, each with its own LayoutHelper.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that combines several sub-adapters into one list.
 */
public class DelegateAdapter {

    private DelegateAdapter() {
    }

    /**
     * One block of a DelegateAdapter: a plain RecyclerView adapter that also names how its items
     * are laid out.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
