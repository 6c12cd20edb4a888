/*
 * Builds a live-stream notice from a cover image, banner images, managers, lottery prizes, a start
 * time and a title, then previews or submits it. initEventAndData wires everything in order: it
 * creates the presenter, registers the adapter item types, event-bus listeners, LiveData observers
 * and click listeners, and then seeds the lists. Two MultipleAdapters draw the banner and manager
 * lists from view-model LiveData. Other screens change those lists through LiveEventBus messages.
 * The fragment writes the new list back into the LiveData, and its own observers redraw the grids.
 */
package com.melvitra.live.preview_live.fragment

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.LiveConstant
import com.melvitra.live.preview_live.activity.LiveLotteryDrawActivity
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.bean.LiveNoticeBannerBean
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.interfaces.GetSelectDataInterface
import com.melvitra.live.preview_live.interfaces.GetSelectDatasInterface
import com.melvitra.live.preview_live.presenters.LiveCreateNoticePresenter
import com.melvitra.live.preview_live.viewmanager.LiveNoticeBannerAddManager
import com.melvitra.live.preview_live.viewmanager.LiveNoticeBannerManager
import com.melvitra.live.preview_live.viewmanager.LiveNoticeManagerAddManager
import com.melvitra.live.preview_live.viewmanager.LiveNoticeManagerManager
import com.melvitra.live.preview_live.vm.LiveNoticeVm
import com.melvitra.live.view.LiveNoticeProgressDialog
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleAdapter
import com.garvinex.mvvmlib.arouter_provider.IPickerProvider
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.TextWatcherBridge
import com.garvinex.mvvmlib.utils.openAlbum
import com.garvinex.mvvmlib.utils.openCamera
import com.sl.utakephoto.crop.CropOptions
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import java.io.File

/**
 * Implementing GetSelectDatasInterface<String> lets the banner add tile, which receives this
 * fragment, read the paths of the images already picked through getData.
 */
class LiveNoticeFragment : BaseViewModelFragment<LiveNoticeVm>() , View.OnClickListener , GetSelectDatasInterface<String>{

    override fun getModelClass(): Class<LiveNoticeVm> {
        return LiveNoticeVm::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_notice_layout
    }

    /**
     * Set at the start of initEventAndData, so it must not be used before that call.
     */
    private lateinit var mCreateNoticePresenter : LiveCreateNoticePresenter

    override fun initEventAndData() {
        mCreateNoticePresenter = LiveCreateNoticePresenter(activity!! , this, this , mView, mViewModel)
        mCreateNoticePresenter.init()

        ARouter.getInstance().inject(this)

        // Item types are registered before any list reaches the adapters. initData runs last so
        // its LiveData updates find the observers already attached.
        registerBannerClasses()
        registerEvent()
        registerObservers()
        registerListeners()
        initData()
    }

    private fun initData() {

        // Both grids start empty until the view model pushes its add-button entries and the
        // earlier managers through LiveData.
        mNoticeBannerAdapter.setAllData(arrayListOf())
        mNoticeManagerAdapter.setAllData(arrayListOf())

        mViewModel.addInitBannerButton()
        mViewModel.addInitManagerButton()
        mViewModel.getLastManagers()
    }

    private fun registerObservers() {

        mViewModel.mNoticeCoverUrl.observe(this) {
            // Each new cover value is first shown locally with rounded corners and then uploaded,
            // so picking twice uploads twice.
            val uri = it as Uri
            ImageUtil.showLocalImageWithCorner(activity!!, uri, view!!.findViewById<ImageView>(R.id.mLiveNoticeCoverImage))
            mViewModel.uploadCover(activity!!, uri)
        }

        mNoticeBannerAdapter.initRecyclerView(view!!.findViewById(R.id.mLiveNoticeBannerRecycle))
        // Banners use a 3-column grid and managers use a 2-column grid.
        view!!.findViewById<RecyclerView>(R.id.mLiveNoticeBannerRecycle).layoutManager = GridLayoutManager(activity!! , 3)

        mViewModel.mNoticeBannerList.observe(this){
            mNoticeBannerAdapter.setAllData(it)
        }

        mNoticeManagerAdapter.initRecyclerView(view!!.findViewById(R.id.mLiveNoticeManagerRecycle))
        view!!.findViewById<RecyclerView>(R.id.mLiveNoticeManagerRecycle).layoutManager = GridLayoutManager(activity!! , 2)
        mViewModel.mNoticeManagerList.observe(this){
            mNoticeManagerAdapter.setAllData(it)
        }

        mViewModel.mStartTime.observe(this){
            view!!.findViewById<TextView>(R.id.mLiveNoticeTime).text = it
        }
    }

    private fun registerEvent() {

        LiveEventBus.get("refresh_live_notice_banner" , List::class.java).observe(this){
            // Each event path becomes a type 2 (picked image) entry. The event list replaces the
            // whole banner list, so the sender must include images that were already kept. For
            // example, ["/a.jpg","/b.jpg"] becomes [a, b, add tile].
            val newList = it?.map {
                LiveNoticeBannerBean(
                    Uri.fromFile(File(it as String)),
                    2
                )
            } as List<LiveNoticeBannerBean>
            val tempList = ArrayList<LiveNoticeBannerBean>()
            tempList.addAll(newList)
            // 在添加一个原始添加按钮
            tempList.add(LiveNoticeBannerBean(null, 1))
            mViewModel.mNoticeBannerList.value = tempList
        }

        LiveEventBus.get("live_notice_delete_banner" , Int::class.java).observe(this){
            // 删除原来的索引
            val list = mViewModel.mNoticeBannerList.value as ArrayList<LiveNoticeBannerBean>
            list.removeAt(it)
            mViewModel.mNoticeBannerList.value = list
        }

        LiveEventBus.get("live_notice_delete_manager" , Int::class.java).observe(this){
            // 删除原来的索引
            val list = mViewModel.mNoticeManagerList.value as ArrayList<LiveManagerBean>
            list.removeAt(it)
            mViewModel.mNoticeManagerList.value = list
        }

        LiveEventBus.get("live_lottery_draw_choose_success" , List::class.java).observe(this){
            // Updates the prize count label and replaces the stored prizes, which are sent back to
            // the lottery screen on its next opening.
            refreshRewardTitle(it)
            mViewModel.mNoticeRewardAllList.clear()
            mViewModel.mNoticeRewardAllList.addAll(it as ArrayList<LiveLotteryDrawBean>)
        }

        // 选择的管理员
        LiveEventBus.get("live_select_manager_successed" , List::class.java).observe(this){
            // The event's own list is extended and becomes the new manager list. Add-button
            // entries (type 2) are first filtered out of the current managers.
            var selectSuccessList = it as ArrayList<LiveManagerBean>

            var selectSuccessCount = selectSuccessList.size
            var alreadyHaveList = mViewModel.mNoticeManagerList.value?.filter {
                it.type != 2

            } as ArrayList<LiveManagerBean>

            // The current managers are kept only when exactly one manager is picked and that one
            // is new. With current [A, add], picking [B] gives [B, A, add] and picking [A] gives
            // [A, add]. Picking [B, C] gives [B, C, add], because a multi-pick replaces the list.
            // The duplicate check uses LiveManagerBean equality.
            if (selectSuccessCount == 1){
                // 判断是否重复
                if (!alreadyHaveList.contains(selectSuccessList[0])){
                    selectSuccessList.addAll(alreadyHaveList)
                }

            }

            // The add tile is always placed last, with empty strings and type 2.
            selectSuccessList.add(LiveManagerBean("","","",2))

            mViewModel.mNoticeManagerList.value = selectSuccessList
        }

    }

    private fun refreshRewardTitle(list: List<*>) {
        // For three prizes the label shows "(已设置3件)" in pink after the plain text.
        val str = "设置抽奖  <font color='#ff98a0'>(已设置${list.size}件)</font>"
        view!!.findViewById<TextView>(R.id.mLiveNoticePrizeLabel).text = Html.fromHtml(str)
    }

    override fun createDialog(): Dialog {
        val createDialog = LiveNoticeProgressDialog.createDialog(mContext, false)
        createDialog.setCanceledOnTouchOutside(false)
        return createDialog
    }

    private fun registerListeners() {
        view!!.findViewById<RelativeLayout>(R.id.mLiveNoticeLotteryDraw).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.mLiveNoticeAddCover).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.mLivePreviewNotice).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.mLiveSubmitNotice).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.mLiveNoticeSelectTime).setOnClickListener(this)

        val titleView = view!!.findViewById<EditText>(R.id.mLiveNoticeTitle)
        val bridge = TextWatcherBridge()
        // The title goes straight into mLiveNoticeBean on every edit, without a LiveData, so
        // nothing else is told when it changes.
        bridge.afterTextChanged {
            mViewModel.mLiveNoticeBean.live_name = it.toString()
        }
        titleView.addTextChangedListener(bridge)
    }

    /**
     * Both adapters are created on first use, which happens in registerBannerClasses.
     */
    private val mNoticeBannerAdapter by lazy { object : MultipleAdapter() {} }
    private val mNoticeManagerAdapter by lazy { object : MultipleAdapter() {} }

    private fun registerBannerClasses() {
        val currentActivity = activity!!

        // The same bean class is registered twice, and the int type chooses the view: 1 is the add
        // tile, 2 is a picked image.
        mNoticeBannerAdapter.register(
            LiveNoticeBannerBean::class.java,
            LiveNoticeBannerAddManager(currentActivity, this),
            1
        )
        mNoticeBannerAdapter.register(
            LiveNoticeBannerBean::class.java,
            LiveNoticeBannerManager(currentActivity),
            2
        )


        // For managers the types are reversed: 2 is the add tile and 1 is a chosen manager. The
        // add tile can read the notice bean and the user ids currently shown.
        mNoticeManagerAdapter.register(
            LiveManagerBean::class.java,
            LiveNoticeManagerAddManager(currentActivity, object : GetSelectDataInterface<LiveNoticeBean> {
                override fun getData(): LiveNoticeBean {
                    return mViewModel.mLiveNoticeBean
                }
            } , object : GetSelectDatasInterface<String>{
                override fun getData(): ArrayList<String> {
                    // The ids include the add tile's empty fUserId. The !! throws if the manager
                    // list was never set.
                    val map = mViewModel.mNoticeManagerList.value!!.map { it.fUserId }
                    return ArrayList(map)
                }
            }),
            2
        )
        mNoticeManagerAdapter.register(
            LiveManagerBean::class.java,
            LiveNoticeManagerManager(currentActivity),
            1
        )

    }


    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.mLiveNoticeLotteryDraw ->{
                // 抽奖
                val intent = Intent(activity , LiveLotteryDrawActivity::class.java)
                // startActivityForResult is called on the activity, so the result reaches the
                // activity's onActivityResult and not this fragment's.
                intent.putExtra("data" , mViewModel.mNoticeRewardAllList)
                activity?.startActivityForResult(intent , LiveConstant.CHOOSE_PRIZE_RESULT)
            }
            R.id.mLiveNoticeAddCover ->{
                // 封面
                selectPic()
            }
            R.id.mLivePreviewNotice ->{
                // 预览
                previewNotice()
            }
            R.id.mLiveSubmitNotice ->{
                // 发布
                mViewModel.submitNotice(activity!!) {
                    ARouter.getInstance().build("/live/publishNoticeSuccess")
                        .withSerializable("data" ,mViewModel.mLiveNoticeBean)
                        .withInt("noticeId" , it)
                        .navigation()
                    activity?.finish()
                }
            }

            R.id.mLiveNoticeSelectTime ->{
                // The chosen time comes back through the mStartTime observer into mLiveNoticeTime.
                mViewModel.selectTime(activity)
            }

        }
    }

    private fun previewNotice() {
        // Stops without navigating when validation fails.
        if (!mViewModel.assertDataValid()){
            return
        }

        // Extra data is filled in before the copy, so the preview copy contains it.
        mViewModel.fillExtraData()
        val bannerList = mViewModel.mNoticeBannerList.value?.filter {
            it.type == 2
        }
        // Images are assigned on a copy, so mLiveNoticeBean's own images field is left untouched
        // by the preview.
        val copyBean = mViewModel.mLiveNoticeBean.copy()
        copyBean.images = bannerList?.map {
            // Takes the file path of each picked banner. A type 2 entry with a null url or path
            // throws.
            it.url!!.path!!
        }

        ARouter.getInstance().build("/live/noticePerformance")
            .withSerializable("data" , copyBean)
            .navigation()
    }

    private fun selectPic() {
        // Only Button clicks are handled: choice1 opens the camera and choice2 opens the album.
        ChoiceDialog.newInstance("拍照","从手机相册选择")
            .setOnClickListener { view ->
                if (view is Button) {
                    when (view.id) {
                        R.id.choice1 -> toOpenCamera()
                        R.id.choice2 -> toOpenAlbum()
                    }
                }
            }
            .show(activity?.supportFragmentManager)
    }

    /**
     * Crop is fixed at a 4:3 aspect with output 800x600 for both camera and album covers.
     */
    private fun getDefaultCropOptions(): CropOptions {
        return CropOptions.Builder()
            .setAspectX(4)
            .setAspectY(3)
            .setOutputX(800).setOutputY(600)
            .setWithOwnCrop(false)
            .create()
    }

    private fun toOpenCamera() {
        // Failure and cancel are ignored, so the cover stays as it was.
        openCamera(activity!!, getDefaultCropOptions(), object : ITakePhotoResult {
            override fun takeFailure(ex: TakeException?) {
            }

            override fun takeCancel() {}

            override fun takeSuccess(uriList: MutableList<Uri>) {
                // Only the first URI is used. Setting it triggers the cover observer, which shows
                // the image and uploads it.
                val uri = uriList[0]
                mViewModel.mNoticeCoverUrl.value = uri
            }
        })
    }

    private fun toOpenAlbum() {
        // Same flow as the camera path: same crop and the same single-URI result into
        // mNoticeCoverUrl.
        openAlbum(activity!!, getDefaultCropOptions(), object : ITakePhotoResult {
            override fun takeFailure(ex: TakeException?) {
            }

            override fun takeCancel() {}

            override fun takeSuccess(uriList: MutableList<Uri>) {
                val uri = uriList[0]
                mViewModel.mNoticeCoverUrl.value = uri
            }
        })
    }

    /**
     * Returns only type 2 entries, so the add tile is excluded. A missing url or path becomes "".
     * The !! throws if the banner list was never set.
     */
    override fun getData(): ArrayList<String> {
        // 过滤出有效数据
        val map = mViewModel.mNoticeBannerList.value!!.filter { it.type == 2 }.map {
            it.url?.path.orEmpty()
        }
        return ArrayList(map)
    }

    @JvmField
    var mSelectDateProvider: IPickerProvider? = null

}
