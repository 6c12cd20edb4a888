/*
 * Base for the per-type row binders. createNewMultipleViewHolder inflates the layout that
 * getLayoutResId picks for the given code into a MultipleViewHolder. The adapter then calls
 * onBindViewHolder, or the payload variant when partial updates arrive, followed by
 * onBindViewEvent. Helpers switch child views between VISIBLE and GONE.
 */
package com.garvinex.mvvmlib.adapter.multiple;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 基础视图显示管理器
 */
public abstract class MultipleViewManager<T> {
    /**
     * 创建显示视图
     */
    MultipleViewHolder createNewMultipleViewHolder(ViewGroup parent, int multipleLayoutCode) {
        // The holder keeps the layout code, which is -1 when the item matched by class name alone.
        return new MultipleViewHolder(multipleLayoutCode,
                LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(multipleLayoutCode), parent, false));
    }

    /**
     * 获取布局ID
     */
    public abstract int getLayoutResId(int multipleLayoutCode);

    /**
     * 绑定数据
     */
    public abstract void onBindViewHolder(MultipleViewHolder holder, int position, T data);

    /**
     * 绑定数据(局部 payloads不为null时回调,不做为抽象条件)
     */
    public void onBindViewHolder(
            MultipleViewHolder holder, int position, T data, List payloads) {
    }

    /**
     * 绑定点击事件等等
     */
    public void onBindViewEvent(MultipleViewHolder holder, int position, T data) {
    }

    /**
     * 设置显示 为空 时隐藏
     */
    public void setVisibility(View parent, String text, int... ids) {
        // Null or empty text hides the views. Each id must exist under parent, since the
        // findViewById result is used without a check.
        boolean visible = !TextUtils.isEmpty(text);
        for (int id : ids) {
            parent.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setVisibility(View parent, boolean isVisible, int... ids) {
        for (int id : ids) {
            parent.findViewById(id).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
