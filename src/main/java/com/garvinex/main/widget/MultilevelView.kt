/*
 * Shows a breadcrumb of up to three agent levels: a fixed first entry, an optional middle entry
 * and the current last entry, with totalLevel counting how many are shown. addLevel pushes a name
 * in, and clicks on the first or middle entry step back. Each click reports an agent id through
 * the listener, which must be set before any click.
 */
package com.garvinex.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import kotlinx.android.synthetic.main.multievel_view.view.*

class MultilevelView @JvmOverloads constructor(
    mContext:Context,
    attrs: AttributeSet? = null,
    def:Int = 0
) : FrameLayout(mContext,attrs,def) {

    private var totalLevel = 1
    // Id saved with the first added level. The middle entry reports it on click, because that name
    // moves into the middle slot once a third level is added.
    private var secondLevelAgentId = 0

    init {
        init(mContext)
    }

    private lateinit var listener : OnLevelClickListener
    interface OnLevelClickListener{
        fun onLevelClick(level : Int)
    }

    fun setOnLevelClickListener(listener : OnLevelClickListener){
        this.listener = listener
    }

    fun init(context:Context){
        LayoutInflater.from(context).inflate(R.layout.multievel_view,this,true)

        firstLevel.setOnClickListener{
            listener.onLevelClick(0)
            goneViews(arrow,secondLevel,thirdLevel)
            totalLevel = 1
        }

        secondLevel.setOnClickListener{
            listener.onLevelClick(secondLevelAgentId)
            thirdLevel.text = secondLevel.text.toString()
            goneViews(arrow,secondLevel)
            totalLevel = 2
        }

    }

    fun addLevel(levelName : String,agentId : Int) {
        // From 1, the name goes into the last slot. From 2, the last name shifts to the middle
        // slot and the new name takes its place. At 3, the call changes nothing.
        if (totalLevel == 1) {
            showViews(thirdLevel)
            goneViews(secondLevel, arrow)
            thirdLevel.text = levelName
            secondLevelAgentId = agentId
            totalLevel++
        } else if (totalLevel == 2) {
            showViews(arrow, secondLevel, thirdLevel)
            secondLevel.text = thirdLevel.text.toString()
            thirdLevel.text = levelName
            totalLevel++
        }
    }

    fun reset() {
        totalLevel = 1
        showViews(firstLevel)
        goneViews(arrow,secondLevel, thirdLevel)
    }

}
