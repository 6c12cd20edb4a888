/*
 * Multi-type list adapter whose only customisation is the view_empty_list empty layout.
 */
package com.garvinex.main.mvvm.user.activity.bond

import com.garvinex.main.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter

class BondDetailsAdapter : MultipleViewAdapter(){
    override fun getEmptyLayoutId(): Int = R.layout.view_empty_list
}
