/*
 * Shows a saved live-stream notice in read-only form inside a dialog, and lets the user delete it
 * or start the live from it. The notice edit layout is restyled for display first. Each list's
 * adapter then gets its item classes registered. LiveData observers are wired next, and only then
 * is the notice queried by the id passed in the arguments. The query result goes through initData,
 * which splits it into the view model's separate LiveData values, and the observers render each
 * one into its own view or adapter.
 */
package com.melvitra.live.preview_live.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.melvitra.live.preview_live.activity.LivePreviewActivity
import com.melvitra.live.preview_live.adapter.LiveBaseNoEmptyViewAdapter
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.bean.LiveNoticeBannerBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.LiveQueryNoticeBean
import com.melvitra.live.preview_live.bean.UploadPrizeBean
import com.melvitra.live.preview_live.extensions.adjustAllViewTextSize
import com.melvitra.live.preview_live.extensions.adjustViewDimension
import com.melvitra.live.preview_live.extensions.clearViewsBg
import com.melvitra.live.preview_live.extensions.getCompatDrawable
import com.melvitra.live.preview_live.extensions.setDataNotNull
import com.melvitra.live.preview_live.viewmanager.LiveLotteryShowManager
import com.melvitra.live.preview_live.viewmanager.LiveNoticeBannerManager
import com.melvitra.live.preview_live.viewmanager.LiveNoticeManagerManager
import com.melvitra.live.preview_live.viewmanager.LiveOrderProductManager
import com.melvitra.live.preview_live.vm.LiveNoticeVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.goneViews
import kotlinx.android.synthetic.main.fragment_notice_show.*

/**
 *Description:详情页
 */
class LiveNoticeShowFragment : BaseViewModelDialog<LiveNoticeVm>(), View.OnClickListener {

    // Order rows are appended through addData on each emission, not replaced, so repeated
    // emissions grow the list.
    private val mNoticeOrderAdapter by lazy { LiveBaseNoEmptyViewAdapter() }

    private val mNoticeRewardAdapter by lazy { LiveBaseNoEmptyViewAdapter() }

    // Reports at most 9 items no matter how many banners are set. For example, with 12 images only
    // the first 9 are bound, which fills three rows of the 3-column grid set in registerObservers.
    private val mNoticeBannerAdapter by lazy {
        object : LiveBaseNoEmptyViewAdapter() {
            override fun getItemCount(): Int {
                return super.getItemCount().coerceAtMost(9)
            }
        }
    }

    // Capped at 2 items, so with the 2-column grid at most one row of managers is shown.
    private val mNoticeManagerAdapter by lazy {
        object : LiveBaseNoEmptyViewAdapter() {
            override fun getItemCount(): Int {
                return super.getItemCount().coerceAtMost(2)
            }
        }
    }

    override fun getModelClass(): Class<LiveNoticeVm> {
        return LiveNoticeVm::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notice_show
    }

    // Layout changes and class registration come before the observers, and the observers come
    // before the queries, so that results arrive at adapters that are already bound. With no
    // arguments, or with no "id" key, the id is 0.
    override fun initEventAndData() {
        adjustView()
        registerOrderClasses()
        registerBannerClasses()
        registerRewardClasses()

        registerObservers()
        registerListeners()
        val id = arguments?.getInt("id") ?: 0
        // The same id is kept as text on the view model's notice bean, while the two queries below
        // take the number.
        mViewModel.mLiveNoticeBean.id = id.toString()
        mViewModel.queryNoticeBean(id)
        //获取直播设置的信息
        mViewModel.getSetupOrders(id)
    }

    // LiveLotteryDrawBean is registered under type 2, the type that initData gives every prize.
    private fun registerRewardClasses() {
        mLiveNoticeRewardRecycle.visibility = View.VISIBLE
        mNoticeRewardAdapter.initRecyclerView(mLiveNoticeRewardRecycle)
        mNoticeRewardAdapter.register(LiveLotteryDrawBean::class.java, LiveLotteryShowManager(activity!!), 2)
    }

    // Restyles the edit layout for viewing: it hides the hints, swaps backgrounds, clears the
    // backgrounds of the adjust views and lines, shrinks the cover image to 55dp, and sets the
    // text size.
    private fun adjustView() {
        mLiveNoticeCoverHint.visibility = View.GONE
        mLiveNoticeBannerHint.visibility = View.GONE
        mLiveNoticeManagerHint.visibility = View.GONE

        mLiveShowRootContainer.background = getCompatDrawable(R.drawable.notice_show_root_bg)

        mLiveNoticeTime.hint = ""

        mLiveNoticeShowTopContainer.background = getCompatDrawable(R.drawable.notice_show_content_bg)
        mLiveNoticeShowBottomContainer.background = getCompatDrawable(R.drawable.notice_show_content_bg)

        // One LayoutParams object is mutated and given to both containers, so the top and bottom
        // blocks both get 15dp side margins.
        val layoutParams = mLiveNoticeShowTopContainer.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginStart = dp2px(15f)
        layoutParams.marginEnd = dp2px(15f)

        mLiveNoticeShowTopContainer.layoutParams = layoutParams
        mLiveNoticeShowBottomContainer.layoutParams = layoutParams

        mLiveNoticeAdjustBg7.background = getCompatDrawable(R.drawable.shape_bg_white)

        clearViewsBg(mLiveNoticeAdjustBg1, mLiveNoticeAdjustBg2, mLiveNoticeAdjustBg3,
                mLiveNoticeAdjustBg4, mLiveNoticeAdjustBg5, mLiveNoticeAdjustBg6, mLiveNoticeAdjustBg8, mLiveNoticeOrderLabel)

        clearViewsBg(mLiveNoticeAdjustLine1, mLiveNoticeAdjustLine2, mLiveNoticeAdjustLine3,
                mLiveNoticeAdjustLine4, mLiveNoticeAdjustLine5)

        adjustViewDimension(mLiveNoticeCoverImage, dp2px(55f), dp2px(55f))

        // Text is resized before the title view is inserted, so the title layout keeps its own
        // text sizes.
        adjustAllViewTextSize(12f, mLiveContentRootContainer)

        //插入标题
        val allView = View.inflate(activity, R.layout.live_noticeshow_title_layout, null)
        val closeView = allView.findViewById<View>(R.id.mLiveNoticeShowClose)
        closeView.setOnClickListener { dismiss() }

        // Index 0 puts the inflated title, with its close button, above all other content.
        mLiveContentRootContainer.addView(allView, 0)

        goneViews(mLiveNoticeCoverText)

        //单独处理提交按钮区域
        (mLiveNoticeBottomContainer.parent as ViewGroup).removeView(mLiveNoticeBottomContainer)
        mLiveNoticeBottomContainer.background = getCompatDrawable(R.drawable.shape_bg_white)
        mLiveContentRootContainer.addView(mLiveNoticeBottomContainer)
    }

    // Copies the queried notice into view-model LiveData instead of writing to views directly. The
    // observers in registerObservers do the rendering. The title field is also locked so it cannot
    // be edited or focused.
    private fun initData(data: LiveQueryNoticeBean) {
        mLiveNoticeTitle.setText(data.live_name)
        mLiveNoticeTitle.apply {
            isEnabled = false
            isFocusable = false
            keyListener = null
        }

        //处理图片
        mLiveNoticeTimeImage.visibility = View.INVISIBLE//这里将图标置为不可见

        // If images is null, the banner LiveData is set to null rather than to an empty list.
        mViewModel.mNoticeBannerList.value = data.images?.map { LiveNoticeBannerBean(netUrl = it) }
        mViewModel.mNoticeCoverUrl.value = data.live_title_page

        mLiveNoticeOrderRight.visibility = View.INVISIBLE

        mLivePreviewNotice.text = "删除预告"
        mLiveSubmitNotice.text = "开始直播"

        //处理时间
        mLiveNoticeTime.hint = ""

        // The date-time string is parsed into a millisecond value and formatted again for
        // mStartTime, whose observer writes it into mLiveNoticeTime.
        val million = TimeUtils.getMillionFromYMDHms(data.live_dateTime_string)
        mViewModel.mStartTime.value = TimeUtils.getYMDHMFromMillion(million)

        //管理员直接设置
        mViewModel.mNoticeManagerList.value = data.listManager?.map { LiveManagerBean(it.userId.toString(), it.realName, it.headimgurl, 1, false) }
        // A null prize list becomes an empty list, so the reward LiveData then holds an empty
        // list.
        var mNoticeRewardList = data.listPrize ?: ArrayList()

        //处理数据
        mViewModel.mNoticeRewardListLiveData.value = mNoticeRewardList.map {
            // Each prize is mapped to item type 2, the type the reward adapter registered.
            LiveLotteryDrawBean(prize_name = it.prize_name, prize_price = it.prize_price, prize_image = it.prize_image, type = 2)
        } as ArrayList<LiveLotteryDrawBean>
    }

    private fun registerObservers() {

        mNoticeOrderAdapter.initRecyclerView(mLiveNoticeOrderRecycle)
        // Each emission is added to the rows already shown.
        mViewModel.mNoticeOrderListLiveData.observe(this) {
            mNoticeOrderAdapter.addData(it)
        }
        // The cover image is hidden when the URL is null or empty. Otherwise ImageUtil loads it
        // into the cover view.
        mViewModel.mNoticeCoverUrl.observe(this) {
            //根据封面是否为空判断是否显示Image
            if (it == null) {
                mLiveNoticeCoverImage.visibility = View.GONE
            } else {
                if ((it as String).isEmpty()) {
                    mLiveNoticeCoverImage.visibility = View.GONE
                } else {
                    ImageUtil.showLocalImageWithCorner(activity!!, it, mLiveNoticeCoverImage)
                }
            }
        }

        mNoticeBannerAdapter.initRecyclerView(mLiveNoticeBannerRecycle)
        // This is set after initRecyclerView, so the list ends up with this 3-column grid.
        mLiveNoticeBannerRecycle.layoutManager = GridLayoutManager(activity!!, 3)
        mViewModel.mNoticeBannerList.observe(this) {
            mNoticeBannerAdapter.setDataNotNull(it)
        }

        mNoticeManagerAdapter.initRecyclerView(mLiveNoticeManagerRecycle)
        mLiveNoticeManagerRecycle.layoutManager = GridLayoutManager(activity!!, 2)
        mViewModel.mNoticeManagerList.observe(this) {
            mNoticeManagerAdapter.setDataNotNull(it)
        }

        mViewModel.mStartTime.observe(this) {
            mLiveNoticeTime.text = it
        }

        mViewModel.mNoticeRewardListLiveData.observe(this) {
            mNoticeRewardAdapter.setDataNotNull(it)
        }

        // Only this observer starts initData. All the other LiveData values on this screen are
        // filled from that single query result.
        mViewModel.mQueryNoticeLiveData.observe(this) {
            initData(it)
        }
    }

    private fun registerListeners() {
        mLivePreviewNotice.setOnClickListener(this)
        mLiveSubmitNotice.setOnClickListener(this)
    }

    // Banner thumbnails are sized 55dp by 55dp, the same as the cover image set in adjustView.
    // Managers are registered under type 1.
    private fun registerBannerClasses() {
        val currentActivity = activity!!
        val bannerManaer = LiveNoticeBannerManager(currentActivity, false)
        bannerManaer.config = LiveNoticeBannerManager.ImagesDimensionConfig(dp2px(55f), dp2px(55f))
        mNoticeBannerAdapter.register(LiveNoticeBannerBean::class.java, bannerManaer, 2)

        mNoticeManagerAdapter.register(LiveManagerBean::class.java, LiveNoticeManagerManager(currentActivity, false), 1)

    }

    // LiveOrderBean is registered for types 1 through 5. Each type gets its own
    // LiveOrderProductManager, built with the same arguments and the shared view model.
    private fun registerOrderClasses() {
        val currentActivity = activity!!
        mNoticeOrderAdapter.register(LiveOrderBean::class.java, LiveOrderProductManager(currentActivity, false, false, mViewModel), 2)
        mNoticeOrderAdapter.register(LiveOrderBean::class.java, LiveOrderProductManager(currentActivity, false, false, mViewModel), 1)
        mNoticeOrderAdapter.register(LiveOrderBean::class.java, LiveOrderProductManager(currentActivity, false, false, mViewModel), 3)
        mNoticeOrderAdapter.register(LiveOrderBean::class.java, LiveOrderProductManager(currentActivity, false, false, mViewModel), 4)
        mNoticeOrderAdapter.register(LiveOrderBean::class.java, LiveOrderProductManager(currentActivity, false, false, mViewModel), 5)
    }

    // Delete dismisses the dialog only inside the view model's callback. Start also runs in its
    // callback: it adjusts the host activity's camera, routes to "/live/liveStart" with the
    // callback value as "data", dismisses the dialog and finishes the host activity.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mLivePreviewNotice -> {
                //删除预告
                mViewModel.deleteNotice {
                    dismiss()
                }
            }
            R.id.mLiveSubmitNotice -> {
                //开始直播
                mViewModel.startLiveByNotice {
                    (activity as LivePreviewActivity).adjustCameraDirection()
                    ARouter.getInstance().build("/live/liveStart").withSerializable("data", it).navigation()
                    dismiss()
                    activity?.finish()
                }
            }
        }
    }
}
