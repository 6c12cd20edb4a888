/*
 * Chat input bar that inflates its own layout, sends typed text, and swaps the soft keyboard for a
 * four-item grid of extra actions. The more and send buttons both route through onClick, and every
 * user action reaches the OutputChatDataListener as a type code with content: 1 for text, 2–5 for
 * grid actions. The listener and activity are null-checked, so actions and keyboard toggling are
 * silently skipped until setOutputListener and setActivity are called.
 */
package com.garvinex.main.mvvm.immsg.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.adapter.ChatInputMoreAdapter
import com.garvinex.main.mvvm.immsg.entity.ChatMoreEntity
import com.garvinex.main.mvvm.immsg.entity.ChatMoreKey
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.hideSoftInput
import com.garvinex.mvvmlib.utils.showSoftInput
import com.garvinex.mvvmlib.utils.showViews

class InputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * The layout is inflated first so the click targets exist when findViewById looks them up.
     */
    init {
        inflate(context, R.layout.custom_chat_input_layout, this)

        findViewById<ImageView>(R.id.chat_more).setOnClickListener(this)
        findViewById<TextView>(R.id.send_btn).setOnClickListener(this)
    }


    private var mTargetUserId: String? = null

    private var mOutputListener: OutputChatDataListener? = null

    /**
     * List order fixes grid positions, because the click handler looks up each key by its position
     * in this list.
     */
    private val mChatMoreItems = arrayListOf(
            ChatMoreEntity(R.drawable.chat_icon_gallery, "相册", ChatMoreKey.GALLERY),
            ChatMoreEntity(R.drawable.chat_icon_take_pic, "拍照", ChatMoreKey.TAKE_PIC),
            ChatMoreEntity(R.drawable.chat_icon_product, "推荐商品", ChatMoreKey.PRODUCT),
            ChatMoreEntity(R.drawable.chat_icon_fast_words, "快捷回复", ChatMoreKey.FAST_WORDS)
    )

    fun setOutputListener(listener: OutputChatDataListener) {
        this.mOutputListener = listener
    }

    fun setTargetUserId(userId: String?) {
        this.mTargetUserId = userId
    }

    private var mActivity: Activity? = null

    fun setActivity(activity: Activity) {
        this.mActivity = activity
    }

    /**
     * The adapter is built only on the first open; later opens just reveal the grid and switch the
     * icon to its close form.
     */
    private fun showMore() {
        findViewById<RecyclerView>(R.id.more_recycle).showViews()
        if (findViewById<RecyclerView>(R.id.more_recycle).adapter == null) {
            findViewById<RecyclerView>(R.id.more_recycle).layoutManager = GridLayoutManager(context, 4)
            val chatAdapter = ChatInputMoreAdapter(R.layout.item_chat_more, mChatMoreItems)
            // Each key maps to a fixed code, always sent with empty content: gallery 2, take
            // picture 3, product 4, fast words 5.
            chatAdapter.setOnItemClickListener { _, _, position ->
                when (mChatMoreItems[position].key) {
                    ChatMoreKey.GALLERY -> {
                        mOutputListener?.outputData(2, "")
                    }
                    ChatMoreKey.TAKE_PIC -> {
                        mOutputListener?.outputData(3, "")
                    }
                    ChatMoreKey.PRODUCT -> {
                        mOutputListener?.outputData(4, "")
                    }
                    ChatMoreKey.FAST_WORDS -> {
                        mOutputListener?.outputData(5, "")
                    }
                }
            }
            findViewById<RecyclerView>(R.id.more_recycle).adapter = chatAdapter
        }
        findViewById<ImageView>(R.id.chat_more).setImageResource(R.drawable.chat_icon_close_more)
    }

    fun hideMore() {
        findViewById<RecyclerView>(R.id.more_recycle).goneViews()
        findViewById<ImageView>(R.id.chat_more).setImageResource(R.drawable.chat_icon_more)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.chat_more ->{
                // A GONE grid means it is closed, so this click opens it and hides the keyboard;
                // otherwise the grid closes and the keyboard reopens on the message field.
                if (findViewById<RecyclerView>(R.id.more_recycle).visibility == View.GONE) {
                    showMore()
                    mActivity?.let { hideSoftInput(this.windowToken, it) }
                } else {
                    hideMore()
                    mActivity?.let { showSoftInput(findViewById(R.id.chat_message_input), it) }
                }
            }
            R.id.send_btn ->{
                // Whitespace-only input is dropped; otherwise the untrimmed text is sent as type 1
                // and stays in the field.
                if (findViewById<EditText>(R.id.chat_message_input).text.toString().trim().isBlank()) {
                    return
                }
                mOutputListener?.outputData(1, findViewById<EditText>(R.id.chat_message_input).text.toString())
            }
        }

    }

    /**
     * Sending does not clear the field, so this is the way to empty it afterwards.
     */
    fun clearInputEditText() {
        findViewById<EditText>(R.id.chat_message_input).setText("")
    }

}
