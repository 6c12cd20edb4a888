/*
 * Drives a RecyclerView whose rows come from a mixed list, picking for each item a
 * MultipleViewManager registered under the item's class name or under class name plus its
 * MultipleLayoutSupport code. getItemViewType turns that lookup into an index in the managers map
 * and records any layout code. onCreateViewHolder maps the index back to a manager to inflate the
 * row, and onBindViewHolder repeats the lookup to bind data, events and the click listener. An
 * empty list shows a single placeholder row. initRecyclerView must run first: it attaches the
 * adapter, an ItemTouchHelper whose TouchCallback leaves drag and swipe decisions to a listener,
 * and the view reference the scroll helpers use.
 */
package com.garvinex.mvvmlib.adapter.multiple;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garvinex.mvvmlib.utils.JsonUtil;
import com.garvinex.mvvmlib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MultipleViewAdapter extends RecyclerView.Adapter {

    /** Tag */
    private static final String TAG = "Multiple";
    /**
     * Null until initRecyclerView attaches it; a later initRecyclerView call replaces it with a
     * new helper.
     */
    public ItemTouchHelper touchHelper;
    /**
     * Decides every drag and swipe permission in TouchCallback; while it is null, long-press drag,
     * swipe, moves and drops are all refused.
     */
    private OnMultipleViewDragChangeListener onMultipleViewDragListener;
    private OnItemClickListener onItemClickListener;
    private OnMultipleViewRecycledListener onMultipleViewRecycledListener;

    /**
     * Set by the initRecyclerView variants. The scroll helpers skip work while it is null, but
     * addData with a scroller and getPositionHolder dereference it directly.
     */
    private RecyclerView recyclerViewPointer;

    /** 是否自动滚动的设置 */
    private boolean isAutoScroll = false;

    /**
     * 0 makes setAllData's auto scroll go to the first position; any other value goes to the last.
     */
    private int scrollMode = 0;

    /** 数据源 */
    private List<Object> allData = new ArrayList<>();

    /** 管理器 */
    private ArrayMap<String, MultipleViewManager> managers = new ArrayMap<>();

    /** 补充存放在管理器有重复Object时 找到相应的布局 */
    private SparseArrayCompat<Integer> multipleLayoutCodes = new SparseArrayCompat<>();

    /**
     * Called from the view_empty field initializer, so an override runs before any subclass
     * constructor body or field initializer and must not depend on subclass state.
     */
    public int getEmptyLayoutId() {
        return com.garvinex.mvvmlib.R.layout.view_empty_list;
    }

    /** 空视图 */
    private int view_empty = getEmptyLayoutId();

    public MultipleViewAdapter() {
    }

    /**
     * Keeps the caller's list itself, so later add, clear, drag and swipe changes also alter that
     * list. With auto scroll on and more than one item, it jumps to 0 or, for any nonzero
     * scrollMode, to the last index; for example, 5 items with mode 1 scroll to 4.
     */
    public void setAllData(List<Object> datas) {
        this.allData = datas;
        notifyDataSetChanged();
        if (isAutoScroll && recyclerViewPointer != null && datas.size() > 1) {
            recyclerViewPointer.scrollToPosition(scrollMode == 0 ? 0 : datas.size() - 1);
        }
    }

    public void addData(List<Object> data) {
        addData(data, false);
    }

    public void addData(List<Object> data, boolean isReverse) {
        if (isReverse){
            // Prepends the new block in its own order ahead of existing rows; either branch
            // refreshes everything instead of notifying an inserted range.
            allData.addAll(0,data);
        }else {
            allData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addSingleData(Object data) {
        // Replaces the whole content with one item. clear works on the held list, which may be the
        // one passed to setAllData.
        this.allData.clear();
        this.allData.add(data);
        notifyDataSetChanged();
    }

    /**
     * 自动滚动 并播放带速度插值器
     *
     * @param data
     */
    public void addData(Object data, TopSmoothScroller mScroller) {
        // Needs initRecyclerView first and a layout manager on the view, since both are used
        // without null checks. The scroller targets the new last index; for example, appending to
        // three items targets index 3.
        allData.add(data);
        notifyDataSetChanged();

        RecyclerView.LayoutManager mLayoutManager =
                recyclerViewPointer.getLayoutManager();

        mScroller.setTargetPosition(allData.size() - 1);
        mLayoutManager.startSmoothScroll(mScroller);
    }

    public void setDiffData(List<Object> datas) {
        // Swaps the list without any notify call, so the caller must dispatch the change itself.
        this.allData = datas;
    }

    public void setAutoScroll(boolean autoScroll, int scrollMode) {
        // Only stores the settings; they take effect on the next setAllData.
        this.isAutoScroll = autoScroll;
        this.scrollMode = scrollMode;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The empty placeholder's holder is not a MultipleViewHolder, so it is not reported.
        if (onMultipleViewRecycledListener != null && holder instanceof MultipleViewHolder) {
            onMultipleViewRecycledListener.onViewRecycled((MultipleViewHolder) holder);
        }
    }

    public void scrollListToTop() {
        // getItemCount reports 1 for an empty list, so the more-than-one check also skips an empty
        // adapter.
        if (recyclerViewPointer != null && getItemCount() > 1) {
            recyclerViewPointer.scrollToPosition(0);
        }
    }

    public void scrollListToBottom() {
        if (recyclerViewPointer != null && getItemCount() > 1) {
            recyclerViewPointer.scrollToPosition(getItemCount() - 1);
        }
    }

    public void initRecyclerView(RecyclerView r) {
        // Defaults to a vertical LinearLayoutManager.
        initRecyclerView(r, new LinearLayoutManager(r.getContext()));
    }

    public void initRecyclerView(RecyclerView r, RecyclerView.LayoutManager manager) {
        recyclerViewPointer = r;
        // The layout manager is set before initRecyclerViewConfig attaches this adapter.
        r.setLayoutManager(manager);
        initRecyclerViewConfig();
    }

    public void initRecyclerViewHorizontal(RecyclerView r) {
        recyclerViewPointer = r;
        LinearLayoutManager manager = new LinearLayoutManager(r.getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        r.setLayoutManager(manager);
        initRecyclerViewConfig();
    }

    private void initRecyclerViewConfig() {
        // Attaches this adapter, an ItemTouchHelper driven by TouchCallback, and an animator with
        // 1000 ms add and remove durations.
        recyclerViewPointer.setAdapter(this);
        MultipleViewAdapter.TouchCallback multipleViewTouchCallback =
                new MultipleViewAdapter.TouchCallback();
        touchHelper = new ItemTouchHelper(multipleViewTouchCallback);
        touchHelper.attachToRecyclerView(recyclerViewPointer);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setAddDuration(1000);
        defaultItemAnimator.setRemoveDuration(1000);
        recyclerViewPointer.setItemAnimator(defaultItemAnimator);
    }

    /** 注册不同类别的显示管理器 */
    public <T, R extends MultipleViewManager> void register(Class<T> key, R manager) {
        // The key is the fully qualified class name, and registering the same class again replaces
        // its manager. Because view types are indexes into this map, adding keys can change the
        // index an existing key maps to.
        managers.put(key.getName(), manager);
    }

    /**
     * 注册一个Object有多个样式布局使用
     * include :(如果在[包含]的数组里面 可以跟原来添加Manager 二选一 但是优先使用该Manager)
     */
    public <T, R extends MultipleViewManager> void register(
            @NonNull Class<T> key, R manager, int... include) {
        // Keys join class name and code; for example, com.example.Msg with code 2 gives
        // com.example.Msg2. The lookup tries a plain class-name registration first, so one for the
        // same class takes precedence over these. An empty include registers nothing.
        for (int code : include) {
            managers.put(key.getName() + code, manager);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The -1 placeholder type cannot collide with manager types, which are non-negative map
        // indexes.
        if (viewType == VIEW_TYPE_EMPTY) {
            /*无数据时进行显示*/
            View inflate = LayoutInflater.from(parent.getContext()).inflate(view_empty, parent, false);
            return new RecyclerView.ViewHolder(inflate) {
            };
        }
        // viewType is the map index produced by getItemViewType. The layout code recorded for that
        // index is passed on, or -1 when the item matched by class name alone.
        return managers.get(managers.keyAt(viewType))
                .createNewMultipleViewHolder(
                        parent,
                        multipleLayoutCodes.get(viewType) != null ? multipleLayoutCodes.get(viewType) : -1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes the full bind through the payload variant with null payloads.
        this.onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The placeholder row of an empty list needs no binding and is not a MultipleViewHolder.
        if (allData.isEmpty()) {
            return;
        }
        Object obj = allData.get(position);
        // Follows getItemViewType's lookup order: plain class name first, then class name plus
        // layout code.
        MultipleViewManager manager = managers.get(obj.getClass().getName());
        //如果不存在 判断是否有布局类型(主要是为了[一] 带有布局id的实体类 填充布局)
        if (manager == null) {
            if (obj instanceof MultipleLayoutSupport) {
                manager =
                        managers.get(
                                obj.getClass().getName() + ((MultipleLayoutSupport) obj).getMultipleLayoutCode());
            }
        }
        if (manager == null) {
            //未注册的使用
            UnregisteredMultipleViewManager managerEx = new UnregisteredMultipleViewManager();
            //打印未注册的数据及Key
            LogUtil.e(
                    String.format(
                            Locale.getDefault(),
                            "数据:\r\n%s\r\nManager Key :%s\r\n%s%d",
                            JsonUtil.jsonBeautify(new Gson().toJson(obj)),
                            obj.getClass().getName(),
                            obj.getClass().getName(),
                            ((MultipleLayoutSupport) obj).getMultipleLayoutCode()));
            UnregisteredException exception =
                    new UnregisteredException(
                            "Not Found Manager",
                            String.format(
                                    Locale.getDefault(),
                                    "Manager Key :%s\r\n%s",
                                    obj.getClass().getName(),
                                    obj.getClass().getName() + ((MultipleLayoutSupport) obj).getMultipleLayoutCode()));
            //模拟数据
            obj = exception;
            manager = managerEx;
        }
        // Non-empty payloads take the partial-bind variant; null or empty ones take the full bind.
        if (payloads != null && payloads.size() > 0) {
            manager.onBindViewHolder((MultipleViewHolder) holder, position, obj, payloads);
        } else {
            manager.onBindViewHolder((MultipleViewHolder) holder, position, obj);
        }
        // Event binding runs after data binding on every bind, partial ones included.
        manager.onBindViewEvent((MultipleViewHolder) holder, position, obj);
        bindViewClickListener((MultipleViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder layout can show.
        if (allData.size() == 0) return 1;
        return allData.size();
    }

    public List<Object> getAllData() {
        // Returns the held list itself, so edits through it bypass any notify call.
        return allData;
    }

    @Override
    public int getItemViewType(int position) {
        if (allData.size() == 0) return VIEW_TYPE_EMPTY;
        Object obj = allData.get(position);
        // The view type is the index of the matched key in the managers map, not a layout id.
        int ret = managers.indexOfKey(obj.getClass().getName());
        //如果不存在 判断是否有布局类型(主要是为了[一] 带有布局id的实体类 填充布局)
        if (ret < 0) {
            if (obj instanceof MultipleLayoutSupport) {
                ret =
                        managers.indexOfKey(
                                obj.getClass().getName() + ((MultipleLayoutSupport) obj).getMultipleLayoutCode());
                // Records the code under that index so onCreateViewHolder can hand it to the
                // manager. Each class-plus-code key has its own index, so one index maps to one
                // code.
                multipleLayoutCodes.put(ret, ((MultipleLayoutSupport) obj).getMultipleLayoutCode());
            }
        }
        // With no manager under either key, every registered key is logged and the call fails with
        // a RuntimeException.
        if (ret < 0) {
            for (String key : managers.keySet()) {
                LogUtil.d(String.format("Managers All Key is >>>> %s", key));
            }
            LogUtil.w(String.format("未找到 %s 相关Manager是否未注册 ???", obj.getClass().getName()));
            throw new RuntimeException("Multiple >>>> 注册错误");
        }
        return ret;
    }

    public void setOnMultipleViewDragListener(OnMultipleViewDragChangeListener listener) {
        onMultipleViewDragListener = listener;
    }

    public MultipleViewHolder getPositionHolder(int position) {
        // Null when the position is not currently laid out or its holder is the empty placeholder.
        RecyclerView.ViewHolder holder = recyclerViewPointer.findViewHolderForAdapterPosition(position);
        return holder instanceof MultipleViewHolder ? (MultipleViewHolder) holder : null;
    }

    public View getViewFromPositionHolder(int position, int id) {
        return getPositionHolder(position) == null ? null : getPositionHolder(position).getView(id);
    }

    public OnMultipleViewRecycledListener getOnMultipleViewRecycledListener() {
        return onMultipleViewRecycledListener;
    }

    public void setOnMultipleViewRecycledListener(
            OnMultipleViewRecycledListener onMultipleViewRecycledListener) {
        this.onMultipleViewRecycledListener = onMultipleViewRecycledListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Each bind replaces the item view's click listener; if no listener is set at bind time, the
     * view keeps whatever listener it already had.
     */
    private void bindViewClickListener(final MultipleViewHolder baseViewHolder) {
        if (baseViewHolder == null) {
            return;
        }
        final View view = baseViewHolder.itemView;
        if (onItemClickListener != null) {
            view.setOnClickListener(
                    v -> {
                        // The position is read at click time, so moves and removals since binding
                        // are reflected. NO_POSITION means the holder no longer stands for an
                        // item, and the click is dropped.
                        int position = baseViewHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        onItemClickListener.onItemClick(MultipleViewAdapter.this, v, position);
                    });
        }
    }

    /** 空数据视图AdapterType */
    private static final int VIEW_TYPE_EMPTY = -1;

    /**
     * Its flags allow up and down drags and left swipes, but whether they start, and whether moves
     * and removals change the list, is decided by onMultipleViewDragListener.
     */
    public class TouchCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(
                @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // 上下拖动
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // 向左滑动
            int swipeFlags = ItemTouchHelper.LEFT;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(
                @NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder,
                @NonNull RecyclerView.ViewHolder target) {
            if (onMultipleViewDragListener != null
                    && onMultipleViewDragListener.canMove(
                    allData, viewHolder.getAdapterPosition(), target.getAdapterPosition())) {
                // Moves the item by swapping it one step at a time toward the target, shifting
                // every item in between by one. For example, [a, b, c, d] moved from 1 to 3 swaps
                // (1,2) then (2,3), giving [a, c, d, b].
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(allData, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(allData, i, i - 1);
                    }
                }
                // Notified only after the list is reordered, so the adapter and data agree.
                notifyItemMoved(fromPosition, toPosition);
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            if (onMultipleViewDragListener != null
                    && onMultipleViewDragListener.canRemove(allData, viewHolder.getAdapterPosition())) {
                // Removes the swiped item only when the listener allows it.
                allData.remove(viewHolder.getAdapterPosition());
                notifyItemRemoved(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            if (onMultipleViewDragListener != null) {
                return onMultipleViewDragListener.isLongPressDragEnabled();
            }
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            if (onMultipleViewDragListener != null) {
                return onMultipleViewDragListener.isItemViewSwipeEnabled();
            }
            return false; //这只是禁用滑动。注意ItemTouchHelper.Callback.getMovementFlags
        }

        @Override
        public boolean canDropOver(
                @NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder current,
                @NonNull RecyclerView.ViewHolder target) {
            if (onMultipleViewDragListener != null) {
                return onMultipleViewDragListener.canDropOver();
            }
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Only the idle state can arrive with a null holder.
            switch (actionState) {
                case ItemTouchHelper.ACTION_STATE_IDLE:
                    if (onMultipleViewDragListener != null) {
                        onMultipleViewDragListener.onItemIdle(viewHolder == null ? null : viewHolder.itemView);
                    }
                    break;
                // Swipe and drag states arrive with a holder, so its item view is passed directly.
                case ItemTouchHelper.ACTION_STATE_SWIPE:
                    if (onMultipleViewDragListener != null) {
                        onMultipleViewDragListener.onItemSwipe(viewHolder.itemView);
                    }
                    break;
                case ItemTouchHelper.ACTION_STATE_DRAG:
                    if (onMultipleViewDragListener != null) {
                        onMultipleViewDragListener.onItemDrag(viewHolder.itemView);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void clearView(
                RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Runs when a drag or swipe interaction ends, letting the listener reset the view's
            // look.
            if (onMultipleViewDragListener != null) {
                onMultipleViewDragListener.clearBg(viewHolder == null ? null : viewHolder.itemView);
            }
        }

        @Override
        public void onChildDraw(
                Canvas c,
                RecyclerView recyclerView,
                RecyclerView.ViewHolder viewHolder,
                float dX,
                float dY,
                int actionState,
                boolean isCurrentlyActive) {
            // Keeps the default ItemTouchHelper drawing, which translates the view by dX and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(
                Canvas c,
                RecyclerView recyclerView,
                RecyclerView.ViewHolder viewHolder,
                float dX,
                float dY,
                int actionState,
                boolean isCurrentlyActive) {
            super.onChildDrawOver(
                    c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
