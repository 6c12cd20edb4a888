/*
 * A top-bar view that shows avatars of online users, newest first, next to a total online count,
 * plus a close button that posts to the live_close event. addUsers drops users without an id or
 * already seen. It inflates an avatar for each new user at the front of the container and records
 * the id in mUsers. onlineCount grows through initTotalCount and addUsers, and the text shows it
 * only after refreshOnlineCountText runs.
 */
package com.melvitra.live.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.SimpleUserBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.customInflate
import com.garvinex.mvvmlib.utils.toWString
import kotlinx.android.extensions.LayoutContainer

@SuppressLint("SetTextI18n")
class LiveOnlineUsersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
                                                    : FrameLayout(context, attrs, defStyleAttr)
{
    private val mContainerView: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.mOnlineUserContainer)
    }
    private val mOnlineUserTotal:TextView by lazy {
        findViewById<TextView>(R.id.mOnlineUserTotal)
    }

    /**
     * Ids already shown. Nothing removes entries, so after clearViews those users are still
     * filtered out by addUsers.
     */
    private val mUsers = HashSet<String>()

    private var onlineCountClick:(()->Unit)? = null
    private var onItemClick:((String)->Unit)? = null

    private var onlineCount = 0

    var mHolder:OnlineUserHolder? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.live_online_user_layout ,this, true)
        mHolder = OnlineUserHolder(view)
        mContainerView.requestDisallowInterceptTouchEvent(true)
        findViewById<ImageView>(R.id.mLiveStartTopClose).setOnClickListener{
            LiveEventBus.get<Any>("live_close").post(null)
        }
    }

    fun setOnlineCountClick(call:()->Unit) {
        onlineCountClick = call
    }

    fun setOnItemClickCall(call: (String)->Unit) {
        onItemClick = call
    }

    fun clearViews() {
        mContainerView.removeAllViews()
    }

    /**
     * Counts avatar views, not onlineCount.
     */
    fun getTotalCount():Int {
        return mContainerView.childCount
    }

    fun refreshOnlineCountText() {
        mOnlineUserTotal.text = (toWString(onlineCount *1.0))
    }

    /**
     * Adds to the count rather than setting it, and leaves the text unchanged until
     * refreshOnlineCountText is called.
     */
    fun initTotalCount(count:Int) {
        onlineCount+=count
    }

    fun addUsers(localUsers:List<SimpleUserBean>, isComputeCount:Boolean = true) {
        val results = localUsers.filterNot {
            it.fUserId.isNullOrEmpty()
        }.filterNot {
            mUsers.contains(it.fUserId)
        }
        // With no new users the method returns early, so the count text is not refreshed either.
        if(results.isEmpty()) {
            return
        }
        // Trims once per call: with 21 children and 3 new users, one view is removed and 23
        // remain. The removed view is the oldest, since new ones go in at index 0.
        if(mContainerView.childCount > 20) {
            mContainerView.removeViewAt(mContainerView.childCount - 1)
        }
        for(user in results) {
            val view = customInflate(R.layout.item_online_user)
            val avatar = view.findViewById<View>(R.id.mItemLiveAvatar) as ImageView
            ImageUtil.showImageAvatar(context, user.headImg, avatar, R.mipmap.placeholder_img_avatar, 22)
            mContainerView.addView(view, 0)
            mUsers.add(user.fUserId!!)
            // With false, avatars are added but onlineCount stays the same.
            if (isComputeCount)
            {
                onlineCount++
            }
            avatar.setOnClickListener{
                onItemClick?.invoke(user.fUserId!!)
            }
        }
        refreshOnlineCountText()
    }

    inner class OnlineUserHolder(override val containerView: View?) : LayoutContainer
}
