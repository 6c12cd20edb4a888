/*
 * Manager that inflates the same layout whatever the code and writes an UnregisteredException
 * record's title and message into two text views. The adapter binds it as the fallback when no
 * registered manager matches an item.
 */
package com.garvinex.mvvmlib.adapter.multiple;

import android.widget.TextView;

import com.garvinex.mvvmlib.R;

public class UnregisteredMultipleViewManager extends MultipleViewManager<UnregisteredException> {
    @Override
    public int getLayoutResId(int multipleLayoutCode) {
        return R.layout.unregistered_multiple_layout;
    }

    @Override
    public void onBindViewHolder(MultipleViewHolder holder, int position, UnregisteredException data) {
        TextView tvTitle = (TextView) holder.getView(R.id.text_view_title);
        TextView tvMessage = (TextView) holder.getView(R.id.text_view_message);
        tvTitle.setText(data.title);
        tvMessage.setText(data.message);
    }
}
