/*
 * Binds a row of two checkable brand labels that act as a single choice. Each label starts checked
 * when the entity's value matches its category, and its visibility follows that category's agent
 * flag. Tapping an unchecked label checks it, unchecks the other and passes that category's key to
 * onCheckedChanged.
 */
package com.garvinex.main.mvvm.integral.brick

import androidx.appcompat.widget.AppCompatCheckedTextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.entity.BrandTypeEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category

class BrandTypeItemManager(var onCheckedChanged: (String) -> Unit) : MultipleViewManager<BrandTypeEntity>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_brand_type

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: BrandTypeEntity) {
        holder.setChecked(R.id.tv_mz_brand, data.value == Category.MZ.value)
                .setChecked(R.id.tv_djk_brand, data.value == Category.DJK.value)
                .setGone(R.id.tv_mz_brand, data.isMZAgent)
                .setGone(R.id.tv_djk_brand, data.isDJKAgent)

        val mzView = holder.getView(R.id.tv_mz_brand) as AppCompatCheckedTextView
        val djkView = holder.getView(R.id.tv_djk_brand) as AppCompatCheckedTextView

        // A new listener replaces the old one on each bind, so a recycled row always updates the
        // views of its current holder.
        mzView.let {
            it.setOnClickListener { _ ->
                if (!it.isChecked) {
                    it.isChecked = true
                    djkView.isChecked = false
                    onCheckedChanged(Category.MZ.key)
                }
            }
        }

        djkView.let {
            it.setOnClickListener { _ ->
                if (!it.isChecked) {
                    mzView.isChecked = false
                    it.isChecked = true
                    onCheckedChanged(Category.DJK.key)
                }
            }
        }
    }
}
