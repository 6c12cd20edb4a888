package com.garvinex.mvvmlib.adapter.multiple;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder of MultipleViewAdapter. Child views are looked up once and cached by id, and every
 * setter returns the holder so calls can be chained.
 */
public class MultipleViewHolder extends RecyclerView.ViewHolder {

    /** 创建时使用的布局类型, 没有时为 -1 */
    private final int layoutCode;

    private final SparseArray<View> views = new SparseArray<>();

    public MultipleViewHolder(int layoutCode, @NonNull View itemView) {
        super(itemView);
        this.layoutCode = layoutCode;
    }

    public int getLayoutCode() {
        return layoutCode;
    }

    /**
     * Returns null when the layout has no view with this id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public MultipleViewHolder setText(@IdRes int viewId, @Nullable CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public MultipleViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public MultipleViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public MultipleViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public MultipleViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * true 显示, false 隐藏(GONE, 不占位)
     */
    public MultipleViewHolder setGone(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * true 显示, false 隐藏(INVISIBLE, 保留占位)
     */
    public MultipleViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * The view must implement Checkable, for example a CheckBox or CheckedTextView.
     */
    public MultipleViewHolder setChecked(@IdRes int viewId, boolean checked) {
        View view = getView(viewId);
        ((Checkable) view).setChecked(checked);
        return this;
    }

    /**
     * Sets the click listener of a child view; null removes it.
     */
    public MultipleViewHolder setOnClickListener(@IdRes int viewId, @Nullable View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
