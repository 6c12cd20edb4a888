/*
 * Plays one video, chosen by the id and labId extras that start puts on the intent, and shows its
 * like state, text and an optional linked product. initEventAndData reads the extras, wires two
 * view-model LiveData observers and then asks for the detail. The detail observer fills the player
 * and views, and the like observer settles the like button after doLike answers.
 * clickButtonActivity routes taps to liking, leaving, buying or sharing, and the lifecycle hooks
 * pause and release the player.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import java.util.Locale

import com.bumptech.glide.Glide
import com.melvitra.video.play.SuperPlayerModel
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.tools.vm.MDUniversityVM
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_video_play.*

class MDVideoPlayActivity : BaseViewModelActivity<MDUniversityVM>() {

    override fun getModelClass(): Class<MDUniversityVM> {
        return MDUniversityVM::class.java
    }

    // Both ids default to 0 when the extra is missing; videoId is reused by doLike, and both go
    // into the share link.
    private var videoId: Int = 0
    private var labId: Int = 0

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(Color.BLACK, false, false)
    }

    override fun getLayout(): Int {
        return R.layout.activity_video_play
    }

    override fun initEventAndData() {
        videoId = intent.getIntExtra("id", 0)
        labId = intent.getIntExtra("labId", 0)

        buy.background = getCornerDrawable(22f, R.color.color_FF9EA6)
        mViewModel.apply {
            getVideoDetailLV().observe(this@MDVideoPlayActivity) {
                val videoModel = SuperPlayerModel()
                videoModel.videoURL = it.model.url// 视频播放地址
                videoModel.placeholderImage = it.model.posterUrl
                playerView.setPlayUrl(videoModel)
                like.text = it.likeSum
                content.text = it.model.contents
                like.isSelected = it.like
                // The product block shows only when the detail carries a good and the global
                // identity level equals the NEW_LEVEL key; otherwise goodsId keeps its earlier
                // value, which is 0 on a first load.
                if (it.good != null && MDConfig.IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
                    showViews(buy, goodsLayout)
                    goods.text = it.good?.goodname
                    // goodprice is divided by 100 before display, so 1990 shows as "¥19.90"; a null
                    // good price leaves the price text empty.
                    goodsPrice.text = it.good?.goodprice?.let { p -> "¥" + String.format(Locale.US, "%.2f", p / 100.0) } ?: ""
                    Glide.with(this@MDVideoPlayActivity).load(it.good?.goodimg).centerCrop().into(avatar)
                    goodsId = it.good?.goodid ?: 0
                }
            }
            // The like result sets the selected state and re-enables the button that the like
            // click disabled.
            getDoLikeLV().observe(this@MDVideoPlayActivity) {
                like.isSelected = it
                like.isEnabled = true
            }
            getVideoDetail(videoId, labId)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.like -> {
                // Sends the opposite of the current selected state, so a selected button asks to
                // unlike; disabling the button stops further taps from sending another request
                // until getDoLikeLV emits.
                mViewModel.doLike(videoId, !like.isSelected)
                like.isEnabled = false
            }
            R.id.back -> {
                finish()
            }
            R.id.buy,R.id.goodsLayout -> {
                // goodsId is 0 unless the product block in the detail observer has run.
                HomeGoodsDetailActivity.start(this,goodsId)
            }
            R.id.share -> {
                // For videoId 5 and labId 7 this yields "?id=5&labid=7", passed to the web page
                // chosen by the VIDEO_POSTERS id.
                val h5ParameterStr = "?id=$videoId&labid=$labId"
                ApplyStoreWebActivity.start(ParameterEntity(this, h5ParameterStr = h5ParameterStr, id = H5.VIDEO_POSTERS.id))
            }
        }
    }

    private var goodsId = 0

    companion object {
        fun start(context: Context, id: Int, labId: Int) {
            val intent = Intent(context, MDVideoPlayActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("labId", labId)
            context.startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops playback whenever the activity leaves the foreground, while release
        // in onDestroy frees the player for good.
        playerView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerView.release()
    }

}
