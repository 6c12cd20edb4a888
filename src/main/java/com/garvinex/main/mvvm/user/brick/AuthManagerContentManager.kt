/*
 * Binds authorization log rows into one layout whatever the layout code, showing the result name
 * followed by the labelled result and handling time.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.AgencyLogBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class AuthManagerContentManager : MultipleViewManager<AgencyLogBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_auth_bond
    }

    /**
     * All three fields are set on every bind, so a recycled row never keeps text from an earlier
     * log.
     */
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: AgencyLogBean) {
        (holder.getView(R.id.tv_result_name) as TextView).text = data.resultName
        (holder.getView(R.id.tv_result) as TextView).text = String.format("办理结果：" + data.result)
        (holder.getView(R.id.tv_date_time) as TextView).text = String.format("办理时间：" + data.dateTime)
    }
}
