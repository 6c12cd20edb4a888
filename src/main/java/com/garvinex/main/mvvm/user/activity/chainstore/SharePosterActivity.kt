/*
 * Shows the share poster for a store and its referrer, and can save it as an image. initRequest
 * asks ChainStoreVM.generatePoster for the poster using the two ids from the intent. The posterLV
 * observer then fills both avatars, both names, the store-type label and the code image. The save
 * button passes the whole poster layout to saveViewImage, including whatever the observer has
 * filled in so far.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.ChainStoreVM
import com.garvinex.main.util.saveViewImage
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 店铺分配后生成的分享海报; 路由 /user/storeSharePoster, extras agentId 和 pushManId (推客id)
 */
class SharePosterActivity : BaseViewModelActivity<ChainStoreVM>() {

    override fun getModelClass(): Class<ChainStoreVM> = ChainStoreVM::class.java

    override fun getLayout(): Int = R.layout.activity_share_poster

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("分享海报")
    }

    override fun initEventAndData() {
        findViewById<View>(R.id.tvSavePoster).setOnClickListener {
            saveViewImage(this, findViewById<ViewGroup>(R.id.layoutPoster))
        }
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // Both ids are read as Int extras. A missing id, or one stored under another type, reads
        // as 0.
        mViewModel.generatePoster(intent.getIntExtra("agentId", 0), intent.getIntExtra("pushManId", 0))
    }

    override fun initObserver() {
        mViewModel.posterLV.observe(this) {
            // Glide loads each avatar from its URL and shows the default placeholder when the load
            // fails.
            Glide.with(this).load(it.headImgUrl)
                .error(R.mipmap.avatar_default_placeholder)
                .into(findViewById<ImageView>(R.id.ivAgentPhoto))
            Glide.with(this).load(it.inviteHeadImgUrl)
                .error(R.mipmap.avatar_default_placeholder)
                .into(findViewById<ImageView>(R.id.ivInvitePhoto))
            findViewById<TextView>(R.id.tvAgentName).text = it.agentName
            findViewById<TextView>(R.id.tvInviteName).text = "邀请人：${it.inviteName}"
            // Any isFlagship value other than 1, including 0, shows the 超V店 label.
            findViewById<TextView>(R.id.tvStoreType).text = if (it.isFlagship == 1) "旗舰店" else "超V店"
            // The code image arrives as Base64 text, and Utils.stringtoBitmap turns it into the
            // bitmap set here.
            findViewById<ImageView>(R.id.ivPosterCode).setImageBitmap(Utils.stringtoBitmap(it.imgBase64))
        }
    }
}
