/*
 * Plain view holder type used by ChatInputMoreAdapter.
 */
package com.garvinex.main.mvvm.immsg.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class ChatInputMoreItemHolder(view: View) : BaseViewHolder(view)
