/*
 * Binds a red-packet gift row. Each bind redraws the card shadow and computes an expiry date from
 * the current time plus the item's expiredDays. It builds a two-span label and shows the money
 * amount. A NumberChooseView writes the chosen count straight back into the bound
 * RedPkgGiftListResult, so that object carries the user's selection for whoever reads the list
 * later.
 */
package com.melvitra.live.preview_live.viewmanager

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.melvitra.live.preview_live.bean.RedPkgGiftListResult
import com.melvitra.live.preview_live.extensions.addCustomShadow
import com.melvitra.live.view.span.RadiusStrokeBackgroundSpan
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.NumberChooseView

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class RedpkgRewardManager : MultipleViewManager<RedPkgGiftListResult>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_redpkg_reward
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: RedPkgGiftListResult
    ) {
        // The shadow is reapplied on every bind, so recycled views always get it too.
        holder.getView<View>(R.id.mRedpkgRewardContentContainer).addCustomShadow(
            backgroundColor = Color.WHITE,
            Color.parseColor("#ffc9c9c9"),
            5
        )

        // The date shown is relative to the moment of binding, not a stored timestamp, so
        // rebinding on a later day shows a later date.
        holder.getView<TextView>(R.id.mRedpkgGiftTime).text = getExpiredDateStr(data)
        val nameBuilder = SpannableStringBuilder()
        val shopStr = "店铺专用"
        nameBuilder.append(shopStr)
        nameBuilder.setSpan(
            RadiusStrokeBackgroundSpan(
                MDApplication.appContext,
                Color.parseColor("#35c7ff"),
                Color.parseColor("#35c7ff"),
                Color.parseColor("#ffffff"),
                0,
                2f.dp2px(),
                8
            ), 0, nameBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The label is 4 characters long, so the grey span starts at index 4. It ends at 13 after
        // the 9-character suffix is appended, which keeps the rounded-badge span and the colour
        // span from overlapping.
        val textStartIndex = nameBuilder.length
        nameBuilder.append(" 每次仅限使用1张")
        nameBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")), textStartIndex, nameBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.getView<TextView>(R.id.mRedpkgGiftShopName).text = nameBuilder

        // If priceFormat2 gives null, "0" is shown instead.
        holder.getView<TextView>(R.id.mRedpkgGiftAmount).text =
            "${data.money.priceFormat2().notNullStr("0")}"
        // The listener is replaced on each bind, so a recycled view updates only the item it
        // currently shows.
        holder.getView<NumberChooseView>(R.id.mRedpkgGiftChoose).setListener {
            data.chooseCount = it
        }
    }

    /**
     * Calendar.add with DATE rolls months and years over. For example, expiredDays 7 on the 28th
     * of a 31-day month lands on the 4th of the next month, and a negative value moves backward.
     * The fixed Asia/Shanghai zone decides which calendar day "now" falls on, whatever the device
     * zone is.
     */
    private fun getExpiredDateStr(data: RedPkgGiftListResult): CharSequence? {
        val now = Date()
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        cal.time = now
        cal.add(Calendar.DATE, data.expiredDays)
        val after = cal.time
        return TimeUtils.getYMDTimeFromDate(after)
    }
}
