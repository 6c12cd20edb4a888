/*
 * Stateless helpers for a live-stream order screen. They bind add-on goods rows and order cards
 * into MultipleViewHolder views, build spannable price and gift-barrage text, draw a shareable
 * poster bitmap, convert IM message payloads with GsonUtil, and merge inventory updates into order
 * lists. Every member sits in the companion object, so callers use LiveUtil.method() without an
 * instance. composeAllExtraData sets the isItemFirst, isItemLast and isWholeLast flags that
 * setupExtraItemLine reads when a row is bound. findBoughtBean changes bean inventories in place
 * and returns the list indices to refresh. Outside state comes from the application context,
 * SPUtils preferences and each row's itemView.tag, which holds a LiveOrderItemCountDownHelper
 * between setupCountDownByTag and clearCountDownByTag.
 */
package com.melvitra.live.preview_live.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveItemNewAddBean
import com.melvitra.live.preview_live.bean.LiveItemOrderFullAddBean
import com.melvitra.live.preview_live.bean.LiveItemOrderFullBean
import com.melvitra.live.preview_live.bean.LiveItemOrderHotBean
import com.melvitra.live.preview_live.bean.LiveItemOrderPlusBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.bean.TransportLiveOrderInventoryBean
import com.melvitra.live.preview_live.bean.TransportOnlineUsers
import com.melvitra.live.preview_live.extensions.getCompatColor
import com.melvitra.live.preview_live.extensions.getCompatDrawable
import com.melvitra.live.preview_live.extensions.getCompatString
import com.melvitra.live.preview_live.extensions.getValueFromYMDHmTime
import com.melvitra.live.preview_live.helpers.LiveOrderItemCountDownHelper
import com.melvitra.live.view.CustomLiveOrderTextView
import com.melvitra.live.view.LiveOrderCountDownTextView
import com.melvitra.live.view.gift.bean.GiftBarrageBean
import com.melvitra.live.view.span.LiveGiftBarrageSpan
import com.melvitra.live.view.span.VerticalCenterSpan
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.sp2px
import com.garvinex.mvvmlib.utils.dPriceFormat
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.openCamera
import com.garvinex.mvvmlib.utils.openAlbum
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.sl.utakephoto.crop.CropOptions
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.liteav.demo.common.utils.ScreenUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.util.Date
import java.util.Random

/**
 * Has no instance state; everything useful is in the companion object.
 */
class LiveUtil {

    /**
     * Companion members are called as LiveUtil.name(...) from Kotlin.
     */
    companion object {

        /**
         * Binds one add-on goods row: section label, divider lines, name, image, price and stock
         * text. The runtime type of data picks the label text and how the stock view is shown. A
         * data type not listed below leaves label text and stock visibility as the recycled view
         * last had them.
         */
        fun setupExtraItemGoodsByParams(holder: MultipleViewHolder, data: Any, isFirst: Boolean, name: String?, img: String?, acPrice: Double?, originalPrice: Double?, inventory:Int?, isLive: Boolean, isLast: Boolean, goodsCount: Int) {
            // Visibility is reset on every bind, so a recycled view that was once first does not
            // keep showing its label.
            holder.setVisible(R.id.mLiveStartExtraLabel, isFirst)
            setupExtraItemLine(holder, data, isFirst, isLast)
            // The label is styled only when it is visible; a hidden label keeps whatever style it
            // last had.
            if (isFirst) {
                val mLabel = holder.getView(R.id.mLiveStartExtraLabel) as TextView
                val paddingTop = dp2px(2f)
                val paddingBottom = dp2px(2f)
                // Live mode uses one fixed label, background and padding whatever the type of
                // data. The −2dp extra line spacing pulls the label's lines closer together.
                if (isLive) {
                    mLabel.setBackgroundResource(R.drawable.liveorder_extraproduct_bg)
                    mLabel.setPadding(dp2px(2f), paddingTop, dp2px(2f), paddingBottom )
                    mLabel.setText(getCompatString(R.string.order_extra_only_label))
                    mLabel.setLineSpacing(
                        dp2px(-2.0f).toFloat(),
                        1f
                    )
                } else {
                    // Spacing is reset first because a recycled view may still carry the −2dp
                    // spacing set by the live branch or the new-add branch.
                    mLabel.setLineSpacing(0f, 1f)
                    mLabel.setBackgroundResource(R.drawable.live_order_extra_vertical)
                    if (data is LiveItemOrderHotBean) {
                        mLabel.setText(getCompatString(R.string.order_extra_hot_label))
                        // The hot label gets 0.5dp side padding; every other label type uses 2dp.
                        mLabel.setPadding(dp2px(0.5f), paddingTop, dp2px(0.5f), paddingBottom)
                    } else if (data is LiveItemOrderFullBean) {
                        mLabel.setPadding(dp2px(2f), paddingTop, dp2px(2f), paddingBottom)
                        mLabel.setText(getCompatString(R.string.order_extra_full_label))
                    } else if (data is LiveItemOrderFullAddBean) {
                        mLabel.setPadding(dp2px(2f), paddingTop, dp2px(2f), paddingBottom)
                        mLabel.setText(getCompatString(R.string.order_extra_fulladd_label))
                    } else if (data is LiveItemOrderPlusBean) {
                        mLabel.setPadding(dp2px(2f), paddingTop, dp2px(2f), paddingBottom)
                        mLabel.setText(getCompatString(R.string.order_extra_plus_label))
                    } else if (data is LiveItemNewAddBean) {
                        mLabel.setPadding(dp2px(2f), paddingTop, dp2px(2f), paddingBottom)
                        mLabel.setLineSpacing(dp2px(-2f).toFloat(), 1f)
                        mLabel.setText(getCompatString(R.string.order_extra_new_label))
                    }
                }
            }

            holder.setText(R.id.mLiveStartExtraName, name)
            ImageUtil.showImage(MDApplication.appContext, img, holder.getView(R.id.mLiveStartExtraImage) as ImageView, R.mipmap.placeholder_img_square_small)
            // Equal prices, including both null, show one formatted price. When both are null the
            // `?.let` yields null, so the price text is set to null.
            if (acPrice == originalPrice) {
                holder.setText(R.id.mLiveStartExtraPrice, acPrice?.let { it.dPriceFormat() })
            } else {
                // Otherwise each null becomes 0.0 before composing. For example, acPrice 9.9 with
                // a null originalPrice shows 9.9 followed by a struck-through original price
                // formatted from 0.0.
                val composePrice = composePrice(acPrice ?: 0.0, originalPrice ?: 0.0)
                holder.setText(R.id.mLiveStartExtraPrice, composePrice)
            }

            val mLiveSurplusCount = holder.getView(R.id.mLiveStartExtraSurplusCount) as TextView
            // Hot and new-add rows follow their islive flag. Plus rows are always VISIBLE. Full
            // and full-add rows are INVISIBLE, so they keep their layout space.
            when (data) {
                is LiveItemOrderHotBean -> holder.setVisible(R.id.mLiveStartExtraSurplusCount, data.islive)
                is LiveItemNewAddBean -> holder.setVisible(R.id.mLiveStartExtraSurplusCount, data.islive)
                is LiveItemOrderPlusBean -> mLiveSurplusCount.visibility = View.VISIBLE
                is LiveItemOrderFullBean -> mLiveSurplusCount.visibility = View.INVISIBLE
                is LiveItemOrderFullAddBean -> mLiveSurplusCount.visibility = View.INVISIBLE
            }

            // A null or non-positive inventory counts as sold out. For example, 0 or −3 shows the
            // sold-out text on its badge drawable, while 5 shows the stock text with no
            // background. The background is cleared explicitly because a recycled view may still
            // carry the badge.
            if ((inventory?:0) > 0){
                mLiveSurplusCount.background=null
                mLiveSurplusCount.text="库存:$inventory"
            }else{
                mLiveSurplusCount.text="已售罄"
                mLiveSurplusCount.background= getCompatDrawable(R.drawable.liveorder_soldout_textdrawable)
            }
        }


        /**
         * Shows the per-group divider only on an item whose isItemLast flag composeAllExtraData
         * set. Shows the outer divider container only on the row the caller passes as last.
         */
        private fun setupExtraItemLine(holder: MultipleViewHolder, data: Any, isFirst: Boolean, isWholeLast: Boolean) {
            when (data) {
                is LiveItemOrderHotBean -> holder.setGone(R.id.mLiveExtraLabelLine, !data.isItemLast)
                is LiveItemNewAddBean -> holder.setGone(R.id.mLiveExtraLabelLine, !data.isItemLast)
                is LiveItemOrderPlusBean -> holder.setGone(R.id.mLiveExtraLabelLine, !data.isItemLast)
                is LiveItemOrderFullBean -> holder.setGone(R.id.mLiveExtraLabelLine, !data.isItemLast)
                is LiveItemOrderFullAddBean -> holder.setGone(R.id.mLiveExtraLabelLine, !data.isItemLast)
            }
            // The container is GONE for every row except the one marked as the whole list's last.
            holder.setGone(R.id.mLiveExtraLabelLineContainer, !isWholeLast)
        }

        /**
         * Builds the actual price with priceFormat(12), four spaces, then a grey struck-through
         * original price behind the sale-price label.
         */
        private fun composePrice(acPrice: Double, originalPrice: Double): CharSequence {

            val actualPriceBuilder = acPrice.priceFormat(12)

            val originalPriceBuilder = SpanUtils()
                .append("售价:${originalPrice.dPriceFormat()}")
                .setForegroundColor(getCompatColor(R.color.color_999999))
                .setStrikethrough()
                .create()

            // TextUtils.concat keeps the spans of each part, so colour and strikethrough survive
            // the join.
            return TextUtils.concat(actualPriceBuilder, "    ", originalPriceBuilder)
        }

        /**
         * 膨胀福利包
         */
        fun displayBenefitsPkg(data: LiveOrderBean, holder: MultipleViewHolder) {
            // Writes the multiplier and deduction amount into the benefit text, with a null
            // multiple shown as 0 and a null amount formatted from 0.0.
            val mLiveOrderBenefitPkg = holder.getView(R.id.mLiveOrderBenefitPkg) as TextView
            val mLiveOrderBenefitPkgContainer = holder.getView<View>(R.id.mLiveOrderBenefitPkgContainer)
            val benefitsPrice = data.swellMoney ?: 0.0
            mLiveOrderBenefitPkgContainer.visibility = View.GONE
            val s: String = String.format("膨胀" + (data.swellMultiple ?: 0) + "倍抵扣${benefitsPrice.priceFormat2()}元")
            mLiveOrderBenefitPkg.setText(s)
        }

        /**
         * Loads the sender avatar and gift image off the main thread inside viewMode.launchUI,
         * builds the barrage text, then passes it to call. A null obj returns at once and call is
         * never invoked. The callback runs inside the coroutine launched by launchUI, after both
         * loads have finished.
         */
        fun buildBlibliGiftBarrage(viewMode: BaseViewModel, obj: GiftBarrageBean?, call: (SpannableStringBuilder) -> Unit) {
            if (obj == null) {
                return
            }
            //组装
            var sendName = obj.userName//送礼者姓名
            val giftName = obj.giftName//礼物名字
            val userAvatar = obj.userAvatar //送礼者头像
            // Names longer than 6 characters keep their first 6 and gain "...", so a 9-character
            // name shows 6 characters plus the dots. A null name stays null because its length
            // counts as 0.
            if ((sendName?.length ?: 0) > 6) {
                sendName = sendName?.substring(0, 6) + "..."
            }

            viewMode.launchUI {
                // submit().get() blocks an IO thread until Glide finishes. runCatching turns any
                // exception, such as a bad URL or a failed download, into null. The builder then
                // substitutes a placeholder bitmap.
                val imgSender = withContext(Dispatchers.IO) {
                    runCatching {
                        Glide.with(MDApplication.appContext)
                            .asBitmap()
                            .load(userAvatar)
                            .submit()
                            .get()
                    }.getOrNull()
                }

                // The two loads run one after the other, not in parallel, so the wait is the sum
                // of both.
                val spannableDrawable = withContext(Dispatchers.IO) {
                    runCatching {
                        val glideGift = Glide.with(MDApplication.appContext)
                            .asBitmap()
                            .load(obj.giftImg)
                            .submit()
                        glideGift.get()
                    }.getOrNull()
                }

                val buildSpannableString = buildSpannableString(sendName, giftName, imgSender, spannableDrawable) //组装弹幕
                call.invoke(buildSpannableString)
            }
        }


        /**
         * Builds the barrage from bitmaps the caller has already loaded; a null bitmap falls back
         * to a bundled placeholder.
         */
        fun buildSpannableString(sendName: String?, giftName: String?, senderBitmap: Bitmap?, giftBitmap: Bitmap?): SpannableStringBuilder {
            val builder = SpannableStringBuilder()
            generateGiftBuilder(sendName, builder, senderBitmap, giftName, giftBitmap)
            return builder
        }

        /**
         * Appends, in order: a 2-character placeholder drawn as the round avatar, a space, the
         * gift name under LiveGiftBarrageSpan, a second placeholder drawn as the gift image, two
         * spaces, and an italic white count. For a 5-character gift name the spans cover 0–2
         * avatar, 3–8 text, 8–10 gift and 12–15 count.
         */
        private fun generateGiftBuilder(sendName: String?, builder: SpannableStringBuilder, senderBitmap: Bitmap?, giftName: String?, giftBitmap: Bitmap?) {
            // The placeholder only gives each ImageSpan characters to cover; the ImageSpan draws
            // in their place, so the placeholder letters are not shown.
            val imageHolder = "bp"
            //占位
            builder.append(imageHolder)

            //赠送者头像
            val resource = MDApplication.appContext.resources
            val context = MDApplication.appContext

            val title = sendName ?: ""
            val content = giftName ?: ""

            // The count text is the constant "x 1"; nothing here reads a quantity.
            val finalResult = "x 1"

            // A missing avatar falls back to the placeholder resource. The avatar is then scaled
            // to 30dp square and rounded with a 30dp radius. That radius is larger than half the
            // side, and the round-rect drawing limits it to half the side, so the avatar comes out
            // as a circle.
            val resultSenderBitmap = senderBitmap ?: BitmapFactory.decodeResource(resource, R.mipmap.placeholder_img_avatar)
            //图片缩放
            val compreSenderImg = zoomImg(resultSenderBitmap, dp2px(30f), dp2px(30f))

            //倒角
            val alphaSenderImg = roundCrop(compreSenderImg, dp2px(30f))

            //头像
            val imageSpan = ImageSpan(context, alphaSenderImg)
            // The span runs from 0 to the current length, which at this point is exactly the two
            // placeholder characters.
            builder.setSpan(imageSpan, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            //空格，占位
            builder.append(" ")
            // Start offset of the gift-name text, taken after the separating space.
            val start = builder.length
            //赠送内容
            builder.append(content)
            // The span gets the sender name as well, even though only the gift name is in the
            // text.
            val textSpan = LiveGiftBarrageSpan(context, title, content)
            builder.setSpan(textSpan, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            //礼物图片
            builder.append(imageHolder)
            // A missing gift image falls back to the rectangular placeholder resource.
            val resultGiftBitmap = giftBitmap
                ?: BitmapFactory.decodeResource(resource, R.mipmap.placeholder_img_rectangle_big) //礼物图片
            // The gift image is scaled to 30dp square but, unlike the avatar, not rounded.
            val compreGiftImg = zoomImg(resultGiftBitmap, dp2px(30f), dp2px(30f))
            val giftSpan = ImageSpan(context, compreGiftImg)
            // length − 2 targets the second placeholder just appended.
            builder.setSpan(giftSpan, builder.length - 2, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            // Two spaces separate the gift image from the count.
            builder.append("  ")
            //赠送数量 sp->px
            val finalResultStart = builder.length
            // Uses the imported two-argument sp2px to turn 14sp into pixels for
            // VerticalCenterSpan's text size.
            val sizeSp = sp2px(context, 14f).toFloat()
            val finalSpan = VerticalCenterSpan(sizeSp, Color.WHITE)
            finalSpan.setItalics(true)
            builder.append(finalResult)
            builder.setSpan(finalSpan, finalResultStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /**
         * 倒角
         */
        private fun roundCrop(originalBitmap: Bitmap, radius: Int): Bitmap {
            // Draws the source through a clamped BitmapShader as a rounded rectangle onto a new
            // ARGB_8888 bitmap of the same size. Pixels outside the rounded corners stay
            // transparent, and the input bitmap is not drawn on.
            val roundCropBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888);
            val roundCropCanvas = Canvas(roundCropBitmap);
            val roundCropPaint = Paint(Paint.ANTI_ALIAS_FLAG);
            roundCropPaint.shader = BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val rectF = RectF(0f, 0f, originalBitmap.width.toFloat(), originalBitmap.height.toFloat())
            roundCropCanvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), roundCropPaint)
            return roundCropBitmap
        }


        /**
         * 构建送礼信息并发送
         */
        fun fillGiftInfoAndSend(imCustomBean: TransportImBean?) {
            // Builds a gift-barrage bean from an IM transport bean and posts it on the
            // LiveEventBus key "live_show_gift_barrage_animation" as a GiftBarrageBean. A null
            // imCustomBean still posts. Its name, avatar and image paths are then null, and the
            // gift name contains "null" from string templating.
            val bean = GiftBarrageBean()
            // The id is a random value in [0, Int.MAX_VALUE); two posts can share an id, though
            // rarely.
            bean.theGiftId = Random().nextInt(Int.MAX_VALUE)
            bean.userName = imCustomBean?.nicheng
            bean.giftName = "送给主播${imCustomBean?.money}红包"
            bean.theSendGiftSize = 1
            // GiftDataFetcher is looked up by grade for both the image and animation paths; a null
            // result leaves that field null.
            bean.giftImg = GiftDataFetcher.getData(imCustomBean?.grade)?.imgPath
            bean.userAvatar = imCustomBean?.photo
            bean.svgaName = GiftDataFetcher.getData(imCustomBean?.grade)?.videoPath
            bean.theGiftStay = 2500
            LiveEventBus.get("live_show_gift_barrage_animation", GiftBarrageBean::class.java).post(bean)
        }

        /**
         * 根据弹幕模式选择显示
         */
        fun setupViewByMode(isEditable: Boolean, holder: MultipleViewHolder, position: Int, data: LiveOrderBean, mRecommondBlock: ((Int, LiveOrderBean) -> Unit)?) {
            // Clicking the recommend button calls mRecommondBlock(position, data) when that
            // callback is given. Without a callback, the click flips isRecommend locally (null→1,
            // 0→1, any other value→0) and redraws the button. The button is also drawn once at
            // bind time, so it matches data before any click.
            val mLiveOrderDelete = holder.getView<View>(R.id.mLiveOrderDelete)
            val mLiveOrderRecommend = holder.getView(R.id.mLiveOrderRecommend) as TextView
            mLiveOrderRecommend.setOnClickListener {
                if (mRecommondBlock != null) {
                    mRecommondBlock.invoke(position, data)
                } else {
                    data.isRecommend = if (data.isRecommend != null) {
                        if (data.isRecommend == 0) 1 else 0
                    } else 1
                    refreshRecommendButtonStatus(data, mLiveOrderRecommend)
                }
            }
            refreshRecommendButtonStatus(data, mLiveOrderRecommend)

            // INVISIBLE rather than GONE keeps both buttons' space, so the row layout does not
            // shift between modes.
            if (isEditable) {
                mLiveOrderDelete.visibility = View.VISIBLE
                mLiveOrderRecommend.visibility = View.VISIBLE
            } else {
                mLiveOrderDelete.visibility = View.INVISIBLE
                mLiveOrderRecommend.visibility = View.INVISIBLE
            }
        }

        private fun refreshRecommendButtonStatus(data: LiveOrderBean, mLiveOrderRecommend: TextView) {
            // Only isRecommend == 1 shows the cancel style; null, 0 or any other value shows the
            // set style.
            if (data.isRecommend != null && data.isRecommend == 1) {
                mLiveOrderRecommend.text = "取消推荐"
                mLiveOrderRecommend.setTextColor(getCompatColor(R.color.color_FFFFFF))
                mLiveOrderRecommend.background = getCompatDrawable(R.drawable.live_order_cancel_recommond_bg)
            } else {
                mLiveOrderRecommend.text = "设为推荐"
                mLiveOrderRecommend.setTextColor(getCompatColor(R.color.color_FF98A0))
                mLiveOrderRecommend.background = getCompatDrawable(R.drawable.live_order_recommond_bg)
            }
        }

        /**
         * status 1 shows cancelStr in pink with no icon. Any other status shows str in white with
         * the icon on the left.
         */
        fun updateBanStatus(status: Int, view: TextView, str: String = "禁言", cancelStr: String = "取消禁言") {
            val drawable = getCompatDrawable(R.mipmap.disable_all_noise_img)
            // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws the drawable with the bounds it already has.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val drawableBg: Drawable
            if (status == 1) {
                view.setCompoundDrawables(null, null, null, null)
                view.setTextColor(Color.parseColor("#f85085"))
                drawableBg = getCompatDrawable(R.drawable.cancel_disableall_noise_bg)
                view.text = cancelStr
            } else {
                view.setCompoundDrawables(drawable, null, null, null)
                view.setTextColor(getCompatColor(R.color.white))
                drawableBg = getCompatDrawable(R.drawable.disable_all_noise_bg)
                view.text = str
            }
            view.background = drawableBg
        }

        /**
         * 构建售价和原价富文本
         */
        fun buildOrderPriceText(actualPrice: Double?, totalPrice: Double?): CharSequence {

            // Builds the actual price in pink at size 14, a space, then the grey, struck-through
            // total at size 9 behind the sale-price label. A null price appears as the text
            // "null", because the null `let` result is inserted into the template.
            val actualPriceBuilder = SpanUtils()
                .append("¥${actualPrice?.let { it.priceFormat2() }}")
                .setForegroundColor(getCompatColor(R.color.color_FF98A0))
                .setFontSize(14, true)
                .create()

            val spacingBuilder = SpannableStringBuilder(" ")

            val originalPriceBuilder = SpanUtils()
                .append("售价:¥${totalPrice?.let { it.priceFormat2() }}")
                .setForegroundColor(getCompatColor(R.color.color_999999))
                .setFontSize(9, true)
                .setStrikethrough()
                .create()

            return TextUtils.concat(actualPriceBuilder, spacingBuilder, originalPriceBuilder)
        }

        //灰色售价：总价
        fun buildOrderTotalPriceText(totalPrice: Double?): SpannableStringBuilder {
            val context = MDApplication.appContext

            // Shows the label at 11sp in grey, then the total at 14sp in pink. Both sizes are
            // converted to pixels before being passed in. A null total leaves only the label.
            return SpanUtils().append("售价:")
                .setFontSize(sp2px(context, 11f))
                .setForegroundColor(Color.parseColor("#999999"))
                .append(totalPrice?.let { it.priceFormat() } ?: "")
                .setFontSize(sp2px(context, 14f))
                .setForegroundColor(Color.parseColor("#ff98a0"))
                .create()
        }

        /**
         * 弹幕倒计时
         */
        fun setupCountDownByTag(
            holder: MultipleViewHolder,
            viewMode: BaseViewModel,
            countDownTextView: LiveOrderCountDownTextView,
            data: LiveOrderBean,
            position: Int
        ) {

            // Reuses the helper stored in itemView.tag, creating one with viewMode on first use,
            // so a recycled row keeps a single helper. The tag must be empty or hold a
            // LiveOrderItemCountDownHelper; any other object makes the cast throw.
            val helper = (holder.itemView.tag ?: LiveOrderItemCountDownHelper(viewMode)) as LiveOrderItemCountDownHelper
            helper.resumeCountDown(countDownTextView, data.duration, data, position)
            // The helper is stored after resuming, so later binds and clearCountDownByTag find the
            // same instance.
            holder.itemView.tag = helper
        }

        /**
         * Pauses the helper left by setupCountDownByTag. A row that was never set up has a null
         * tag and nothing happens. The same cast rule applies.
         */
        fun clearCountDownByTag(holder: MultipleViewHolder) {
            holder.itemView.tag?.let {
                (it as LiveOrderItemCountDownHelper).onPause()
            }
        }

        /**
         * With isRemoveDiscountLabel the right half shows only the formatted amount; otherwise the
         * amount follows the discounted label. A null price appears as "null".
         */
        fun setupDiscountPriceText(discountPrice: Double?, view: CustomLiveOrderTextView, str: String = "优惠价", isRemoveDiscountLabel: Boolean = false) {
            val discountLabel = if (isRemoveDiscountLabel) {
                "${discountPrice?.let { it.dPriceFormat() }}"
            } else {
                "已优惠:${discountPrice?.let { it.dPriceFormat() }}"
            }
            // The left half shows str and the right half the amount, each with its own set of pink
            // and white colours.
            view.left(CustomLiveOrderTextView.CustomShapeStatus(getCompatColor(R.color.color_FF98A0), getCompatColor(R.color.color_FF98A0), getCompatColor(R.color.color_FFFFFF), str))
                .right(CustomLiveOrderTextView.CustomShapeStatus(getCompatColor(R.color.color_FFFFFF), getCompatColor(R.color.color_FF98A0), getCompatColor(R.color.color_FF98A0), discountLabel))
                .build()
        }

        /**
         * Uses the discount builder with the group-buy label and the amount prefixed.
         */
        fun setupGroupBoughtText(discountPrice: Double?, view: CustomLiveOrderTextView) {

            val discountLabel = "拼团价"
            setupDiscountPriceText(discountPrice, view, discountLabel)
        }

        /**
         * Uses the discount builder with the share label and isRemoveDiscountLabel true, so the
         * amount is shown without a prefix.
         */
        fun shareEarnMoney(discountPrice: Double?, view: CustomLiveOrderTextView) {
            val discountLabel = "分享赚佣金"
            setupDiscountPriceText(discountPrice, view, discountLabel, true)
        }

        /**
         * Clamps negatives to zero: −4 becomes 0, while 0 and 7 are returned unchanged.
         */
        fun checkNumberBounds(num: Int): Int {
            if (num < 0) return 0
            return num
        }

        /**
         * Type 4 gets the group-buy label; every other type, including unknown ones, gets the
         * default discount label.
         */
        fun getDescByType(type: Int): String {
            var discountLabel = "优惠价"
            when (type) {
                4 -> {
                    discountLabel = "拼团价"
                }
            }
            return discountLabel
        }

        /////////////////////////////////////////poster//////////////////////////////////////////
        fun buildPosterBitmap(context: Context, userName: String?, title: String?, timeStr1: String?, coverFile: File?, smallPicFile: File?, appName: String): Bitmap {
            // Draws a 375×585dp poster on an offscreen bitmap. The steps are: a white rounded
            // background; the top banner with a centred slogan; the cover; a live tag with the
            // title; the host name; the logo and app name at bottom left with the date and time
            // above them; and at bottom right the mini-program code, or a placeholder with warning
            // text. One Paint is reused throughout, so colour, size and typeface must be set
            // before each step or they carry over from the previous one. The result is scaled to
            // the screen width.
            val commonWidth = dp2px(375f)
            val commonHeight = dp2px(585f)

            val bitmap = Bitmap.createBitmap(commonWidth, commonHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val corner = dp2px(4f)
            val commonX = dp2px(17.5f)
            val paint = Paint().apply {
                isAntiAlias = true
                color = Color.WHITE
            }

            ///////////////////////////////画布///////////////////////////////////////////////
            val whiteRectf = RectF(0f, 0f, commonWidth.toFloat(), commonHeight.toFloat())
            // The bitmap starts fully transparent, so the areas outside the 15dp corners stay
            // transparent.
            canvas.drawRoundRect(whiteRectf, dp2px(15f).toFloat(), dp2px(15f).toFloat(), paint)

            ///////////////////////////////title bg///////////////////////////////////
            var topBg = BitmapFactory.decodeResource(context.resources, R.mipmap.live_poster_top_bg)
            // The banner is stretched to the full width and 272dp tall, whatever its own aspect
            // ratio.
            topBg = zoomImg(topBg, commonWidth, dp2px(272f))
            topBg = roundCrop(topBg, dp2px(4f))
            canvas.drawBitmap(topBg, 0f, 0f, paint)

            ///////////////////////////////top title--精彩直播 不容错过///////////////////////////////////////////////
            paint.color = getCompatColor(R.color.color_FFFFFF)
            paint.textSize = sp2px(context, 22f).toFloat()
            val topBgText = "精 彩 直 播  不 容 错 过"
            val topBgTextWidth = paint.measureText(topBgText)
            canvas.save()
            // x centres the measured text. y is a baseline, so subtracting the negative ascent
            // puts the top of the text at 53.5dp.
            canvas.translate((commonWidth - topBgTextWidth) / 2, dp2px(53.5f) - paint.ascent())
            canvas.drawText(topBgText, 0f, 0f, paint)
            canvas.restore()

            ///////////////////////////////img cover poster///////////////////////////////////////////////
            var coverBitmap: Bitmap? = null
            // If the cover file is missing or cannot be decoded, the bundled placeholder is used
            // instead.
            if (coverFile != null) {
                coverBitmap = BitmapFactory.decodeFile(coverFile.path)
            }

            if (coverBitmap == null) {
                coverBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.poster_place_holder)
            }
            // The `!!` relies on the placeholder resource decoding to a bitmap.
            coverBitmap = zoomImg(coverBitmap!!, dp2px(340f), dp2px(255f))
            coverBitmap = roundCrop(coverBitmap, dp2px(4f))
            // Centres the cover horizontally: on the 375dp canvas a 340dp cover starts at 17.5dp,
            // the same value as commonX.
            val coverImgX = (commonWidth - coverBitmap.getWidth()) / 2 * 1.0f
            val coverImgY = dp2px(88f) * 1.0f
            canvas.drawBitmap(coverBitmap, coverImgX, coverImgY, paint)

            ///////////////////////////////直播文字///////////////////////////////////////////////
            paint.textSize = context.sp2px(13f).toFloat()
            paint.color = Color.parseColor("#FF7A87")
            val liveTextWidth = paint.measureText("直播")
            // The tag box starts at 355.5dp. It is one 13sp line (bottom − top) plus half a corner
            // tall, and the "直播" width plus two corners wide.
            val rect = RectF(commonX.toFloat(), dp2px(355.5f).toFloat(), commonX + liveTextWidth + corner * 2, ((paint.fontMetrics.bottom - paint.fontMetrics.top + dp2px(355.5f)).toInt() + corner / 2).toFloat())
            canvas.drawRoundRect(rect, corner.toFloat(), corner.toFloat(), paint)
            // 11dp below the tag box; the host-name line below uses this as its reference.
            val liveTitleBottom = ((paint.fontMetrics.bottom - paint.fontMetrics.top + dp2px(355.5f)).toInt() + corner / 2 + dp2px(11f)).toFloat()
            //直播文字
            paint.color = Color.WHITE
            // Vertical centre of the tag box's text line.
            val liveCenterLine = dp2px(355.5f) + (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2
            // centre + height/2 − bottom turns that centre into a baseline, so the white text sits
            // centred in the box, one corner in from its left edge.
            canvas.drawText("直播", (commonX + corner).toFloat(), (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2 - paint.fontMetrics.bottom + liveCenterLine, paint)

            ///////////////////////////////直播标题///////////////////////////////////////////////
            paint.color = Color.parseColor("#333333")
            paint.textSize = context.sp2px(18f).toFloat()
            paint.typeface = Typeface.DEFAULT_BOLD
            // Centres the bold 18sp title on its own line height starting from the same 355.5dp
            // top, 7dp right of the tag box.
            val liveTitleLine = dp2px(355.5f) + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2
            canvas.drawText(title ?: "", commonX + liveTextWidth + corner * 2 + dp2px(7f), (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.descent + liveTitleLine, paint)


            ///////////////////////////////channer name///////////////////////////////////////////////
            paint.typeface = Typeface.DEFAULT
            paint.color = Color.parseColor("#999999")
            paint.textSize = context.sp2px(15f).toFloat()
            // The host name's baseline is 10dp below liveTitleBottom, drawn in the regular
            // typeface that was just restored.
            canvas.drawText("主播:  ${userName ?: ""}", commonX.toFloat(), dp2px(10f) + liveTitleBottom, paint)

            ///////////////////////////////midian///////////////////////////////////////////////
            var midian = BitmapFactory.decodeResource(context.resources, R.mipmap.live_poster_midian_small)
            midian = zoomImg(midian, dp2px(24.5f), dp2px(24.5f))
            // The logo's top is 45dp above the bottom. A 24.5dp logo therefore ends 20.5dp above
            // the bottom, since 45 = 24.5 + 20.5.
            val bottomImageTop = (commonHeight - dp2px(45f)).toFloat()
            canvas.drawBitmap(midian, commonX.toFloat(), bottomImageTop, paint)

            ///////////////////////////////appName///////////////////////////////////////////////
            //app shop name
            paint.color = Color.parseColor("#666666")
            paint.textSize = context.sp2px(14f).toFloat()
            // The vertical middle of the logo: 20.5dp plus half of 24.5dp up from the bottom. The
            // app-name baseline is centred on it with the same formula used for the tag text.
            val midianCenterLine = (commonHeight - dp2px(20.5f) - dp2px(24.5f) / 2).toFloat()
            canvas.drawText(appName, (commonX + dp2px(24.5f) + dp2px(3f)).toFloat(), (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2 + midianCenterLine - paint.fontMetrics.bottom, paint)


            ///////////////////////////////poster time///////////////////////////////////////////////
            //时间
            paint.color = Color.parseColor("#333333")
            paint.textSize = context.sp2px(21f).toFloat()
            var timeStr = timeStr1
            // A null or empty time falls back to the current time, formatted the same way, before
            // it is parsed.
            if (timeStr.isNullOrEmpty()) {
                timeStr = TimeUtils.getYMDHMFromMillion(Date().time)
            }
            // Parses the time string to milliseconds, then splits it into parts. The month is
            // shown +1, so that part is treated as zero-based.
            val millionFromYMDHmNotNull = TimeUtils.getMillionFromYMDHmNotNull(timeStr)
            val birthValue = millionFromYMDHmNotNull.getValueFromYMDHmTime()
            // The date's baseline is derived from the logo's top and the 21sp font metrics, so the
            // date line sits just above the logo row.
            val dateBaseLine = bottomImageTop - (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 + paint.fontMetrics.descent
            canvas.drawText("${(birthValue?.month ?: 0) + 1}月${birthValue?.day}号", commonX.toFloat(), dateBaseLine, paint)

            // Must be computed while the paint is still 21sp: one date line height plus 1dp above
            // the logo top gives the line the larger time is placed over.
            val dateTopLine = bottomImageTop - dp2px(1f) - (paint.fontMetrics.descent - paint.fontMetrics.ascent)
            paint.color = Color.parseColor("#333333")
            paint.textSize = context.sp2px(33f).toFloat()
            // Recomputed with the 33sp metrics, so the time's baseline sits above dateTopLine.
            val timeBaseLine = dateTopLine - (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 + paint.fontMetrics.descent
            canvas.drawText("${CountDownUtil.compeleteTime(birthValue?.hour ?: 0)}:${CountDownUtil.compeleteTime(birthValue?.minute ?: 0)}", commonX.toFloat(), timeBaseLine, paint)

            ///////////////////////////////small program touch text///////////////////////////////////////////////
            //长按扫码小程序
            paint.color = Color.parseColor("#666666")
            paint.textSize = context.sp2px(14f).toFloat()
            // Right-aligned text 14dp from the edge, with its baseline 20.5dp above the bottom.
            // That is the same height as the bottom of the logo on the left.
            val longTouchTextBaseLine = commonHeight - dp2px(20.5f)
            val longTouchTextWidth = paint.measureText("长按扫码看直播")
            canvas.drawText("长按扫码看直播", commonWidth - longTouchTextWidth - dp2px(14f), longTouchTextBaseLine.toFloat(), paint)
            ///////////////////////////////small program///////////////////////////////////////////////
            val longTouchTop = (commonHeight - dp2px(20.5f))
            paint.descent()
            paint.ascent()
            var touchBg: Bitmap? = null
            // The code image is drawn only when the file exists and decodes; it is scaled to 108dp
            // square and set 115dp from the right edge.
            if (smallPicFile != null) {
                touchBg = BitmapFactory.decodeFile(smallPicFile.path)
                if (touchBg != null) {
                    touchBg = zoomImg(touchBg, dp2px(108f), dp2px(108f))
                    val smallImgTop = (longTouchTop - dp2px(129.5f))
                    val smallImgLeft = (commonWidth - dp2px(115f))
                    canvas.drawBitmap(touchBg, smallImgLeft.toFloat(), smallImgTop.toFloat(), paint)
                }
            }

            ///////////////////////////兜底///////////////////////////////////////////////////////////////////

            if (touchBg == null) {
                // Runs when there is no file or it failed to decode. It draws a 102dp placeholder
                // and wraps a warning text above its lower edge.
                var touchBg = BitmapFactory.decodeResource(context.resources, R.mipmap.small_program_place_holder)!!
                touchBg = zoomImg(touchBg, dp2px(102f), dp2px(102f))
                val smallImgTop = (longTouchTop - dp2px(122.5f))
                val smallImgLeft = (commonWidth - dp2px(107f))
                canvas.drawBitmap(touchBg, smallImgLeft.toFloat(), smallImgTop.toFloat(), paint)

                paint.color = Color.parseColor("#333333")
                paint.textSize = context.sp2px(10f).toFloat()
                val str = context.resources.getString(R.string.small_program_warning)
                val strWidth = paint.measureText(str)

                val textPaint = TextPaint()
                textPaint.color = Color.parseColor("#333333")
                textPaint.textSize = context.sp2px(10f).toFloat()
                textPaint.isAntiAlias = false
                textPaint.textAlign = Paint.Align.LEFT

                // The layout width is one third of the single-line width plus 1dp, so the warning
                // wraps into about three lines. For example, text measuring 300px gets a 100px +
                // 1dp layout.
                val layout = StaticLayout(str, textPaint, (strWidth / 3).toInt()+ dp2px(1f), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);

                // The placeholder's centre is W − 107dp + 51dp = W − 56dp. Subtracting strWidth/6,
                // half the layout width, centres the text block horizontally on the placeholder.
                val strLeft = commonWidth - dp2px(5f) - dp2px(102f) / 2 - strWidth / 6
                // Raises the block by three line heights above a point 53.5dp over longTouchTop,
                // which leaves room for the roughly three wrapped lines.
                val strTop = longTouchTop - dp2px(12.5f) - dp2px(41f) - (textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent) * 3
                canvas.save()
                canvas.translate(strLeft, strTop);
                layout.draw(canvas);
                canvas.restore();
            }

            // Scales to the screen width and keeps the aspect ratio. For example, on a 1080px
            // screen at density 3 the poster is 1125×1755px, the ratio is 0.96, and the height
            // becomes 1684.
            val ration = ScreenUtils.getScreenWidth(context) / (commonWidth * 1.0f)
            return zoomImg(bitmap, ScreenUtils.getScreenWidth(context), (commonHeight * ration).toInt())
        }

        /**
         * Converts sp to pixels as a float using TypedValue and the context's display metrics.
         */
        private fun getCustomTextSize(context: Context, size: Float): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics())
        }

        /**
         * 缩放
         */
        private fun zoomImg(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
            // 获得图片的宽高
            val width = bm.getWidth()
            // Scales each axis on its own, so the aspect ratio is not kept. For example, 200×100
            // zoomed to 90×90 uses scales 0.45 and 0.9. createBitmap with filtering true smooths
            // the result, and the source bitmap is not drawn on.
            val height = bm.getHeight()
            // 计算缩放比例
            val scaleWidth = newWidth.toFloat() / width.toFloat()
            val scaleHeight = newHeight.toFloat() / height.toFloat()
            // 取得想要缩放的matrix参数
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            // 得到新的图片
            val newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
            return newbm
        }

        fun Context.sp2px(spValue: Float): Int {
            // Rounds to the nearest pixel using scaledDensity, so the user's font scale counts.
            // For example, 13sp at 2.75 gives 35.75 + 0.5 = 36.25, which becomes 36. Calls written
            // as context.sp2px(x) in this file resolve to this one.
            val fontScale = resources.displayMetrics.scaledDensity
            return (spValue * fontScale + 0.5f).toInt()
        }

        /**
         * 弹框选择拍照或者相册
         */
        fun choosePic(activity: FragmentActivity, option: CropOptions, call: (uri: Uri) -> Unit) {
            // Shows a two-choice dialog: choice1 opens the camera, choice2 the album. Both use
            // option for cropping and pass the first resulting Uri to call. Failure and cancel
            // invoke nothing.
            ChoiceDialog.newInstance("拍照", "从手机相册选择")
                .setOnClickListener {
                    // Clicks from views that are not Buttons are ignored.
                    if (it is Button) {
                        when (it.id) {
                            R.id.choice1 -> {
                                toOpenCamera(activity, call, option)
                            }
                            R.id.choice2 -> {
                                toOpenAlbum(activity, call, option)
                            }
                        }
                    }
                }
                .show(activity.supportFragmentManager)
        }

        private fun toOpenCamera(activity: FragmentActivity, call: (uri: Uri) -> Unit, options: CropOptions) {
            openCamera(activity, options, object : ITakePhotoResult {
                override fun takeSuccess(uriList: MutableList<Uri>?) {
                    // Only the first Uri is used; a null or empty list means call is not invoked.
                    uriList?.firstOrNull()?.let { call(it) }
                }

                override fun takeFailure(ex: TakeException?) {
                }

                override fun takeCancel() {
                }
            })
        }

        private fun toOpenAlbum(activity: FragmentActivity, call: (uri: Uri) -> Unit, options: CropOptions) {
            // Same contract as toOpenCamera, but the image is picked from the album.
            openAlbum(activity, options, object : ITakePhotoResult {
                override fun takeSuccess(uriList: MutableList<Uri>?) {
                    uriList?.firstOrNull()?.let { call(it) }
                }

                override fun takeFailure(ex: TakeException?) {
                }

                override fun takeCancel() {
                }
            })
        }

        /**
         * 时间格式化
         */
        fun getLiveOrderCustomTime(hour: String, minute: String, second: String): String {
            // Joins the parts with hour, minute and second unit labels, using the strings as
            // given. For example, "1", "05", "30" gives 1小时05分30秒.
            return String.format("$hour" + "小时" + "$minute" + "分" + "$second" + "秒")
        }

        fun getLiveOrderCustomTimeMinute(hour: String, minute: String): String {
            // Same as getLiveOrderCustomTime, without the seconds part.
            return String.format("$hour" + "小时" + "$minute" + "分")
        }

        /**********************************获取随机奖品id**********************************/
        fun getRandomPrizeId(): Int {
            // Always negative: nextInt's upper bound is exclusive, so results fall in [−1000000,
            // −10000).
            return kotlin.random.Random.nextInt(-1000000, -10000)
        }


        fun getTransportBean(msg: V2TIMMessage?): TransportImBean? {
            // Parses the message's text element as a TransportImBean; a null message passes null
            // text to GsonUtil.
            return GsonUtil.toJsonObject(msg?.textElem?.text, TransportImBean::class.java)
        }

        fun getTransportOnlineUserBean(str: String?): TransportOnlineUsers? {
            // A null or empty string returns null without parsing.
            if (TextUtils.isEmpty(str)) return null
            return str?.let { GsonUtil.toJsonObject(it, TransportOnlineUsers::class.java) }
        }

        fun getTransportBeanStr(imBean: TransportImBean?): String? {
            // A null bean returns null without serialising.
            return if (imBean == null) null else GsonUtil.toJsonStr(imBean)
        }

        fun createTransportBean() = TransportImBean()

        /**
         * 找到需要更新的库存链表bean
         */
        fun findBoughtBean(initList: List<LiveOrderBean>, imCustomBean: TransportImBean?): Pair<Boolean, List<Int>> {
            // Returns (false, empty) when nothing applies: an empty list, a null bean, empty
            // goodsData, no parsed items, or no order with inventory. Otherwise every parsed item
            // is checked against every order with inventory. New counts are written into the
            // matched child beans in place, and the result is (true, indices into initList) of the
            // orders touched. The indices are unique but in no guaranteed order.
            val notTrueResultPair = Pair(false, ArrayList<Int>())
            if (initList.isEmpty() || imCustomBean == null || imCustomBean.goodsData.isNullOrEmpty()) return notTrueResultPair

            // goodsData is a JSON array string carrying one entry per changed goods item.
            val goodsData = GsonUtil.toJsonArray(imCustomBean.goodsData, TransportLiveOrderInventoryBean::class.java)
            if (goodsData.isEmpty()) return notTrueResultPair
            //提前过滤无库存的数据
            val willUpdateOrderList = initList.filter { it.hasInventory }
            // Only orders with hasInventory true are checked; orders that fail it are never
            // updated here.
            if (willUpdateOrderList.isNullOrEmpty()) return notTrueResultPair

            // A set, so an order matched by several items is reported once.
            val waitUpdateOrderIds = HashSet<Int>()
            willUpdateOrderList.forEach { innerOrder ->
                goodsData.forEach { item ->
                    findBeanAndChangedInternal(item, innerOrder, waitUpdateOrderIds, initList)
                }
            }
            return if (waitUpdateOrderIds.isEmpty()) notTrueResultPair else Pair(true, waitUpdateOrderIds.toList())
        }

        /**
         * goodsType 1, 2 and 4 look for a child in allHot by id, allMark by markupId or allStart
         * by starId. If one is found, the order's index is recorded and goodsNum is copied into
         * that child's inventory. Type 3 matches the order itself by id. Any other type changes
         * nothing.
         */
        private fun findBeanAndChangedInternal(changedData: TransportLiveOrderInventoryBean, resultBean: LiveOrderBean, waitUpdateOrderIds: HashSet<Int>, originalList: List<LiveOrderBean>) {

            when (changedData.goodsType) {
                1 -> {//爆款
                    val findExploreId = changedData.goodsId
                    val findBean = resultBean.allHot?.firstOrNull {
                        it.id == findExploreId
                    }
                    findBean?.let {
                        // indexOf runs on the original list because resultBean comes from the
                        // filtered list, whose positions differ.
                        waitUpdateOrderIds.add(originalList.indexOf(resultBean))
                        it.inventory = changedData.goodsNum
                    }
                }
                2 -> {//超低价加价商品
                    val findMarkId = changedData.goodsId
                    val findBean = resultBean.allMark?.firstOrNull {
                        it.markupId == findMarkId
                    }
                    findBean?.let {
                        waitUpdateOrderIds.add(originalList.indexOf(resultBean))
                        it.inventory = changedData.goodsNum
                    }

                }
                3 -> {//超低价交集商品
                    // Type 3 compares the order's own id, not a child's.
                    if (resultBean.id != changedData.goodsId) return

                    // The index is recorded before goodsList is checked, so an order with an empty
                    // goodsList is still reported while nothing is changed.
                    waitUpdateOrderIds.add(originalList.indexOf(resultBean))
                    // Only the first goods item of the order receives the new count.
                    val findBean = resultBean.goodsList?.firstOrNull() ?: return
                    findBean.inventory = changedData.goodsNum

                }
                4 -> {//新增
                    val findExploreId = changedData.goodsId
                    val findBean = resultBean.allStart?.firstOrNull {
                        it.starId == findExploreId
                    }
                    findBean?.let {
                        waitUpdateOrderIds.add(originalList.indexOf(resultBean))
                        it.inventory = changedData.goodsNum
                    }

                }
            }

        }

        fun getLiveInviteManagerAddress(liveId: String?, mShopId: Int?): String {
            val liveIdStr = liveId ?: ""
            // The user id and nickname come from SPUtils with "" defaults and are cast to String.
            val anchorUserId = (SPUtils.get(MDApplication.appContext, "userId", "") as String)
            val nickName = (SPUtils.get(MDApplication.appContext, "nickName", "") as String)
            // Builds a relative page path with query parameters. expirationTime is now plus 3
            // hours, in seconds: with now = 1,000,000 ms it is (1,000,000 + 10,800,000) / 1000 =
            // 11,800. A null mShopId appears as "null".
            return "/packageB/pages/LiveBroadcast/setManager?FuserId=${anchorUserId}&appLiveId=${liveIdStr}&broadcasterName=${nickName}&cardid=${mShopId}&expirationTime=${(System.currentTimeMillis() + 3 * 60 * 60 * 1000) / 1000}"
        }

        /**
         * 过滤和排序时间
         */
        fun filterValidTimeList(totalList: List<LiveOrderBean>): List<LiveOrderBean> {
            // Keeps orders whose duration is null or blank, or parses to a time still in the
            // future, into a new list. The result is sorted by the duration string, descending.
            // This is string comparison, so it matches time order only while all durations share
            // one fixed-width format. Null durations sort last.
            return ArrayList<LiveOrderBean>()
                .also { receiverList ->
                    // 过滤已过期的数据
                    totalList.filter {
                        var isExpired = false
                        val duration = it.duration
                        if (!duration.isNullOrBlank()) {
                            val endTime = TimeUtils.getMillionFromYMDHms(duration)
                            // An end time exactly equal to now counts as expired.
                            isExpired = endTime - System.currentTimeMillis() <= 0
                        }
                        !isExpired
                    }.also {
                        receiverList.addAll(it)
                    }
                }
                .sortedByDescending { it.duration }
        }

        /**
         * 组合所有附加商品数据
         */
        fun composeAllExtraData(data: LiveOrderBean): List<Any> {
            // Flattens the groups in a fixed order: allStart, allHot, allMark, allFull, allAdd. In
            // each non-empty group the first item is marked isItemFirst and the last isItemLast,
            // in place. The last item of the last non-empty group is marked isWholeLast. This
            // method only ever sets these flags to true.
            val totalList = ArrayList<Any>()
            var lastItem: Any? = null
            data.allStart?.let { allStart ->
                if (allStart.isNotEmpty()) {
                    allStart.firstOrNull()?.isItemFirst = true
                    allStart.lastOrNull()?.isItemLast = true
                    totalList.addAll(allStart)
                    lastItem = allStart.lastOrNull()
                }
            }
            data.allHot?.let { allHot ->
                if (allHot.isNotEmpty()) {
                    allHot.firstOrNull()?.isItemFirst = true
                    allHot.lastOrNull()?.isItemLast = true
                    totalList.addAll(allHot)
                    lastItem = allHot.lastOrNull()
                }
            }
            data.allMark?.let { allMark ->
                if (allMark.isNotEmpty()) {
                    allMark.firstOrNull()?.isItemFirst = true
                    allMark.lastOrNull()?.isItemLast = true
                    totalList.addAll(allMark)
                    lastItem = allMark.lastOrNull()
                }
            }
            data.allFull?.let { allFull ->
                if (allFull.isNotEmpty()) {
                    allFull.firstOrNull()?.isItemFirst = true
                    allFull.lastOrNull()?.isItemLast = true
                    totalList.addAll(allFull)
                    lastItem = allFull.lastOrNull()
                }
            }
            data.allAdd?.let { allAdd ->
                if (allAdd.isNotEmpty()) {
                    allAdd.firstOrNull()?.isItemFirst = true
                    allAdd.lastOrNull()?.isItemLast = true
                    totalList.addAll(allAdd)
                    lastItem = allAdd.lastOrNull()
                }
            }
            // lastItem is a local var assigned inside lambdas, so Kotlin will not smart-cast it
            // and each branch casts explicitly.
            when (lastItem) {
                is LiveItemOrderHotBean -> (lastItem as LiveItemOrderHotBean).isWholeLast = true
                is LiveItemOrderPlusBean -> (lastItem as LiveItemOrderPlusBean).isWholeLast = true
                is LiveItemOrderFullBean -> (lastItem as LiveItemOrderFullBean).isWholeLast = true
                is LiveItemOrderFullAddBean -> (lastItem as LiveItemOrderFullAddBean).isWholeLast = true
                is LiveItemNewAddBean -> (lastItem as LiveItemNewAddBean).isWholeLast = true
            }
            // When collapsed, only the first 3 items are returned. The flags above have already
            // been set on the full list.
            return if (data.isExpand) totalList else totalList.take(3)
        }

        /**
         * 获取弹幕所有商品剩余的数量
         */
        fun getOrderAllSurplusCount(data: LiveOrderBean): Int {
            // Sums the stock. Hot and new-add items count only when islive; plus items always
            // count; goodsList counts only for type 3, 4 or 5. A null list adds 0. For example,
            // hot [5 live, 7 not live], mark [2], no start items, type 1 gives 7.
            var sumCount = 0
            sumCount += data.allHot?.sumBy { goods ->
                if (goods.islive) goods.inventory else 0
            } ?: 0
            sumCount += data.allMark?.sumBy { plusBean ->
                plusBean.inventory
            } ?: 0
            sumCount += data.allStart?.sumBy { addBean -> if (addBean.islive) addBean.inventory else 0 } ?: 0
            // Other types skip goodsList, so its stock is left out of their total.
            if (data.type == 3 || data.type == 4 || data.type == 5) {
                sumCount += data.goodsList?.sumBy {
                    it.inventory
                } ?: 0
            }

            return sumCount
        }


        /**
         * 改善recycle view 的绘制速度
         */
        fun improveRecycleViewDrawSpeed(
            context: Context,
            recyclerView: RecyclerView
        ) {
            //默认值2
            recyclerView.setItemViewCacheSize(20)
            // 滚动时暂停图片加载，停止后恢复
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Replaces the default item-view cache of 2 with 20. Glide requests for context
                // are paused in any non-idle state (dragging or settling) and resumed when
                // scrolling stops.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(context).resumeRequests()
                    } else {
                        Glide.with(context).pauseRequests()
                    }
                }
            })
        }

        fun saveLocalLiveId(liveId: Int) {
            // The id is stored under "live_this_time_id" in the app's preferences.
            SPUtils.put(MDApplication.appContext, "live_this_time_id", liveId)
        }

        fun clearLocalLiveId() {
            // Clearing writes 0 rather than removing the key, so readers see 0.
            saveLocalLiveId(0)
        }

        fun copyContentToClipboard(content: String?, context: Context) {
            // 获取系统剪贴板
            val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE)
            // Puts content on the system clipboard as plain text with a fixed label, replacing the
            // current primary clip.
            val cm = systemService as ClipboardManager

            // 创建剪贴单元，并设置剪贴内容
            val mClipData = ClipData.newPlainText("Label", content)

            // 把剪贴内容设置到系统剪贴板
            cm.setPrimaryClip(mClipData)
        }
    }
}
