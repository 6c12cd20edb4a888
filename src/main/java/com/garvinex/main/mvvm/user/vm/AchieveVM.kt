/*
 * Fetches the achievement, team, personal, cultivation, performance and search data from
 * MineRepository and exposes each result through its own MutableLiveData for the screens to
 * observe. Each loader passes a request block and a result block to the base class's
 * launchOnlyResult, and the result block writes to exactly one LiveData. Calls are independent of
 * each other, except that a successful getAchieveBill also starts getAchieveBoard for the same
 * brand and date. Two view helpers disable a view when the price text is exactly "0". dealJump
 * also keeps a weak, per-view copy of the drawables it removes so that they can be put back later.
 */
package com.garvinex.main.mvvm.user.vm

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.AchieveBill
import com.garvinex.main.mvvm.user.entity.AchieveBoard
import com.garvinex.main.mvvm.user.entity.AchieveSearchColumnList
import com.garvinex.main.mvvm.user.entity.AchieveSearchHistory
import com.garvinex.main.mvvm.user.entity.AchieveShopDetail
import com.garvinex.main.mvvm.user.entity.CultivateList
import com.garvinex.main.mvvm.user.entity.PerfStatistics
import com.garvinex.main.mvvm.user.entity.PersonalList
import com.garvinex.main.mvvm.user.entity.TeamStatistics
import com.garvinex.mvvmlib.vm.BaseViewModel
import java.util.WeakHashMap

class AchieveVM : BaseViewModel() {

    val achieveBill = MutableLiveData<AchieveBill?>()
    val achieveBoard = MutableLiveData<List<AchieveBoard?>>()

    val achieveShopDetail = MutableLiveData<AchieveShopDetail?>()

    val teamStatistics = MutableLiveData<TeamStatistics?>()

    val teamList = MutableLiveData<List<AchieveBoard?>?>()

    val personalList = MutableLiveData<List<PersonalList?>?>()

    val cultivateList = MutableLiveData<CultivateList?>()

    val perfStatistics = MutableLiveData<PerfStatistics>()

    val searchHistory = MutableLiveData<AchieveSearchHistory?>()

    val searchColumnLV = MutableLiveData<AchieveSearchColumnList?>()

    val searchList = MutableLiveData<List<AchieveBoard?>?>()

    val deleteSearchSuccess = MutableLiveData<Boolean>()

    /**
     * Keyed weakly by the TextView, so an entry does not keep a view alive. A view has an entry
     * only while dealJump has its drawables cleared.
     */
    private val clearedDrawables = WeakHashMap<TextView, Array<Drawable?>>()

    /**
     * The level default of -1 is passed on to the repository unchanged.
     */
    fun getAchieveBill(date:String,brandId:String, level:Int = -1){
        launchOnlyResult(
            {
                MineRepository.getAchieveBill(date,brandId, level)
            },
            {
                // The board is loaded only after the bill request succeeds. It uses
                // getAchieveBoard's defaults, isTotal 0 and pageIndex 1, so it always starts from
                // the first page with the loading dialog shown.
                getAchieveBoard(brandId = brandId, date = date)
                achieveBill.value = it
            }
        )
    }


    /**
     * isShowDialog is true only for the first page. For example, pageIndex 1 shows the dialog,
     * while a later page such as 3 loads without it.
     */
    fun getAchieveBoard(isTotal:Int = 0, brandId: String, date:String, pageIndex: Int = 1){
        launchOnlyResult(
            {
                MineRepository.getAchieveBoard(isTotal,brandId,date, pageIndex)
            },
            {
                achieveBoard.value = it
            },
            isShowDialog = (pageIndex==1)
        )
    }

    fun getAchieveShopDetail(agentId:String, brandId: String, startDate:String, endDate:String, pageIndex: Int = 1,isTotal: Int = 0){
        launchOnlyResult(
            {
                MineRepository.getAchieveShopDetail(agentId, brandId, startDate, endDate, pageIndex, isTotal)
            },
            {
                achieveShopDetail.value = it
            }
        )
    }

    fun getTeamStatistics(brandId: String, startDate:String, endDate:String, level: Int = -1){
        launchOnlyResult(
            {
                MineRepository.getTeamStatistics(brandId, startDate, endDate, level)
            },
            {
                teamStatistics.value = it
            }
        )
    }

    fun getTeamList(brandId: String, startDate:String, endDate:String, pageIndex: Int = 1){
        launchOnlyResult(
            {
                MineRepository.getTeamList(brandId, startDate, endDate, pageIndex)
            },
            {
                teamList.value = it
            }
        )
    }

    fun getPersonalList(brandId: String, startDate:String, endDate:String, pageIndex: Int = 1){
        launchOnlyResult(
            {
                MineRepository.getPersonalList(brandId, startDate, endDate, pageIndex)
            },
            {
                personalList.value = it
            }
        )
    }

    fun getCultivateList(brandId: String, startDate:String, endDate:String,type: Int, pageIndex: Int = 1){
        launchOnlyResult(
            {
                MineRepository.getCultivateList(brandId, startDate, endDate,type, pageIndex)
            },
            {
                cultivateList.value = it
            }
        )
    }

    fun getPerfStatistics(startDate: String, endDate: String) {
        launchOnlyResult(
            {
                MineRepository.perfStatistics(startDate, endDate)
            },
            {
                perfStatistics.value = it
            }
        )
    }

    /**
     * Runs with isShowDialog false, unlike most loaders here, which use launchOnlyResult's
     * default.
     */
    fun getSearchColumnList(brandId: String, search:String){
        launchOnlyResult(
            {
                MineRepository.getSearchColumnList(brandId, search)
            },
            {
                searchColumnLV.value = it
            },
            isShowDialog = false
        )
    }

    fun getSearchList(brandId: String, search:String, startDate: String, endDate: String){
        launchOnlyResult(
            {
                MineRepository.getSearchList(brandId, search, startDate, endDate)
            },
            {
                searchList.value = it
            }
        )
    }

    fun getSearchHistoryList(){
        launchOnlyResult(
            {
                MineRepository.getSearchHistoryList()
            },
            {
                searchHistory.value = it
            }
        )
    }

    /**
     * The request has no result to keep, so the second block is left empty.
     */
    fun deleteSearchHistory(){
        launchOnlyResult(
            {
                MineRepository.deleteSearchHistory()
            },
            {

            },
            {
                // The flag is set in the third block passed to launchOnlyResult, not in the result
                // block. It is only ever set to true and never reset here.
                deleteSearchSuccess.value = true
            }
        )
    }

    fun dealJump(price:String,view: TextView){
        // This is exact string equality. Only "0" disables the view, so "0.00" or " 0" count as
        // nonzero and leave it enabled.
        if (price == "0"){
            view.isEnabled = false
            // This clears all four compound drawables. They are kept first so the else branch can
            // put them back when a recycled view that once showed "0" is re-enabled.
            if (!clearedDrawables.containsKey(view)) clearedDrawables[view] = view.compoundDrawables
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
        }else{
            view.isEnabled = true
            // remove returns an array only if the "0" branch cleared this view earlier, so a view
            // that was never cleared keeps its current drawables. The saved indices 0 to 3 are
            // left, top, right and bottom from compoundDrawables, and setCompoundDrawables reuses
            // their existing bounds.
            clearedDrawables.remove(view)?.let { view.setCompoundDrawables(it[0], it[1], it[2], it[3]) }
        }
    }

    /**
     * This uses the same "0" rule as dealJump but hides the view with INVISIBLE, which keeps its
     * layout space. It does not touch drawables, so there is nothing to save or restore.
     */
    fun dealJumpVisible(price:String,view: View){
        if (price == "0"){
            view.isEnabled = false
            view.visibility = View.INVISIBLE
        }else{
            view.isEnabled = true
            view.visibility = View.VISIBLE
        }
    }

}
