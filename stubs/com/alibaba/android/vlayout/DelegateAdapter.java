// Stand-in for Alibaba vlayout, which is not served here: a RecyclerView adapter that shows several sub-adapters one after another, each with its own LayoutHelper, and passes their changes on.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Adapter that combines sub-adapters into one list: the items of the first sub-adapter come
 * first, then those of the second, and so on. Each sub-adapter creates and binds its own items
 * (with its own positions); a change it notifies is passed on at the matching positions of the
 * whole list, and its LayoutHelper is kept told where its block lies.
 * <p>
 * View types: with {@code hasConsistItemType} the sub-adapters' view types are used as they are,
 * so a holder may be reused by any sub-adapter that has that type; without it each sub-adapter's
 * types are kept apart.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegateAdapter extends VirtualLayoutAdapter<RecyclerView.ViewHolder> {

    private final boolean hasConsistItemType;
    private final List<Entry> entries = new ArrayList<>();
    private int totalCount;

    /** Global view type -> the sub-adapter that creates it and its own view type. */
    private final Map<Integer, TypeOwner> typeOwners = new HashMap<>();
    /** Per sub-adapter (without consistent types): its own view type -> global view type. */
    private final Map<Adapter, Map<Integer, Integer>> globalTypes = new IdentityHashMap<>();
    private int nextGlobalType = 0;
    /** The sub-adapter that last bound each holder, to which the holder's later events go. */
    private final Map<RecyclerView.ViewHolder, Adapter> holderOwners = new WeakHashMap<>();
    private final List<RecyclerView> attachedViews = new ArrayList<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager);
        this.hasConsistItemType = hasConsistItemType;
    }

    /** Replaces all sub-adapters with the given ones, in that order. */
    public void setAdapters(List<Adapter> adapters) {
        detachAll();
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                attach(entries.size(), adapter);
            }
        }
        update();
        notifyDataSetChanged();
    }

    public void addAdapter(Adapter adapter) {
        addAdapter(entries.size(), adapter);
    }

    public void addAdapter(int index, Adapter adapter) {
        List<Adapter> one = new ArrayList<>();
        one.add(adapter);
        addAdapters(index, one);
    }

    public void addAdapters(List<Adapter> adapters) {
        addAdapters(entries.size(), adapters);
    }

    public void addAdapters(int index, List<Adapter> adapters) {
        if (adapters == null || adapters.isEmpty()) {
            return;
        }
        index = Math.max(0, Math.min(index, entries.size()));
        for (Adapter adapter : adapters) {
            attach(index++, adapter);
        }
        update();
        notifyDataSetChanged();
    }

    public void removeAdapter(Adapter adapter) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).adapter == adapter) {
                removeAdapter(i);
                return;
            }
        }
    }

    public void removeAdapter(int index) {
        if (index < 0 || index >= entries.size()) {
            return;
        }
        detach(entries.remove(index));
        update();
        notifyDataSetChanged();
    }

    public void removeFirstAdapter() {
        removeAdapter(0);
    }

    public void removeLastAdapter() {
        removeAdapter(entries.size() - 1);
    }

    /** Removes every sub-adapter. */
    public void clear() {
        detachAll();
        update();
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return entries.size();
    }

    /** The position within its sub-adapter of the item at this list position, or -1. */
    public int findOffsetPosition(int absolutePosition) {
        Entry entry = findEntry(absolutePosition);
        return entry == null ? -1 : absolutePosition - entry.start;
    }

    /** The sub-adapter that shows the item at this list position, or null. */
    public Adapter findAdapterByPosition(int absolutePosition) {
        Entry entry = findEntry(absolutePosition);
        return entry == null ? null : entry.adapter;
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        Entry entry = entryAt(position);
        int ownType = entry.adapter.getItemViewType(position - entry.start);
        int globalType;
        if (hasConsistItemType) {
            globalType = ownType;
        } else {
            Map<Integer, Integer> types = globalTypes.get(entry.adapter);
            if (types == null) {
                types = new HashMap<>();
                globalTypes.put(entry.adapter, types);
            }
            Integer known = types.get(ownType);
            if (known == null) {
                known = nextGlobalType++;
                types.put(ownType, known);
            }
            globalType = known;
        }
        typeOwners.put(globalType, new TypeOwner(entry.adapter, ownType));
        return globalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypeOwner owner = typeOwners.get(viewType);
        if (owner == null) {
            throw new IllegalStateException("no sub-adapter has view type " + viewType);
        }
        return owner.adapter.onCreateViewHolder(parent, owner.ownType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Entry entry = entryAt(position);
        holderOwners.put(holder, entry.adapter);
        entry.adapter.onBindViewHolder(holder, position - entry.start);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Entry entry = entryAt(position);
        holderOwners.put(holder, entry.adapter);
        entry.adapter.onBindViewHolder(holder, position - entry.start, payloads);
    }

    @Override
    public long getItemId(int position) {
        Entry entry = findEntry(position);
        return entry == null ? RecyclerView.NO_ID : entry.adapter.getItemId(position - entry.start);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Adapter owner = holderOwners.get(holder);
        if (owner != null) {
            owner.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        Adapter owner = holderOwners.get(holder);
        return owner != null ? owner.onFailedToRecycleView(holder) : super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Adapter owner = holderOwners.get(holder);
        if (owner != null) {
            owner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Adapter owner = holderOwners.get(holder);
        if (owner != null) {
            owner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        attachedViews.add(recyclerView);
        for (Entry entry : entries) {
            entry.adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        attachedViews.remove(recyclerView);
        for (Entry entry : entries) {
            entry.adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    private void attach(int index, Adapter adapter) {
        Entry entry = new Entry(adapter);
        entries.add(index, entry);
        adapter.registerAdapterDataObserver(entry.observer);
        for (RecyclerView view : attachedViews) {
            adapter.onAttachedToRecyclerView(view);
        }
    }

    private void detach(Entry entry) {
        entry.adapter.unregisterAdapterDataObserver(entry.observer);
        for (RecyclerView view : attachedViews) {
            entry.adapter.onDetachedFromRecyclerView(view);
        }
        globalTypes.remove(entry.adapter);
        typeOwners.values().removeIf(owner -> owner.adapter == entry.adapter);
    }

    private void detachAll() {
        for (Entry entry : entries) {
            detach(entry);
        }
        entries.clear();
    }

    /** Recounts the blocks' positions and tells the layout helpers their ranges. */
    private void update() {
        int start = 0;
        List<LayoutHelper> helpers = new ArrayList<>(entries.size());
        for (Entry entry : entries) {
            entry.start = start;
            entry.count = entry.adapter.getItemCount();
            entry.helper.setItemCount(entry.count);
            entry.helper.setRange(start, start + entry.count - 1);
            helpers.add(entry.helper);
            start += entry.count;
        }
        totalCount = start;
        setLayoutHelpers(helpers);
    }

    private Entry findEntry(int position) {
        if (position < 0 || position >= totalCount) {
            return null;
        }
        for (Entry entry : entries) {
            if (position < entry.start + entry.count) {
                return entry;
            }
        }
        return null;
    }

    private Entry entryAt(int position) {
        Entry entry = findEntry(position);
        if (entry == null) {
            throw new IndexOutOfBoundsException("position " + position + " of " + totalCount + " items");
        }
        return entry;
    }

    private static final class TypeOwner {
        final Adapter adapter;
        final int ownType;

        TypeOwner(Adapter adapter, int ownType) {
            this.adapter = adapter;
            this.ownType = ownType;
        }
    }

    /** One sub-adapter, its layout helper and the place of its block in the whole list. */
    private final class Entry {
        final Adapter adapter;
        final LayoutHelper helper;
        int start;
        int count;
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(start + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(start + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update();
                notifyItemRangeInserted(start + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update();
                notifyItemRangeRemoved(start + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                update();
                if (itemCount == 1) {
                    notifyItemMoved(start + fromPosition, start + toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        Entry(Adapter adapter) {
            this.adapter = adapter;
            LayoutHelper created = adapter.onCreateLayoutHelper();
            if (created == null) {
                throw new IllegalArgumentException(adapter + " returned no LayoutHelper");
            }
            this.helper = created;
        }
    }

    /**
     * One block of a DelegateAdapter: a plain RecyclerView adapter that also names how its items
     * are laid out.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
