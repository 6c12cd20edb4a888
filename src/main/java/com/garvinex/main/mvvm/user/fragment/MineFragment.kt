/*
 * Shows the user's profile header, a tabbed set of child pages and one action button whose label,
 * visibility and click target all depend on a stored level. initEventAndData wires the pager, tabs
 * and click listeners, then starts the observers, which write into those views. View-model data
 * fills in the name, phone and avatar, and stores two per-category levels taken from agentList. A
 * "refreshMineOpenData" event switches between those two stored levels. setOpenShop and the button
 * branch of onClick both read currentLevel, so the two stay in step only while they keep the same
 * three-way split.
 */
package com.garvinex.main.mvvm.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.MinePagerAdapter
import com.garvinex.main.mvvm.user.activity.setting.NormalSettingActivity
import com.garvinex.main.mvvm.user.dialog.GetMedalDialog
import com.garvinex.main.mvvm.user.dialog.MineShareDialog
import com.garvinex.main.mvvm.user.vm.MineVM
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.main.widget.CircleImageView
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.SPUtils

class MineFragment : BaseViewModelFragment<MineVM>(), View.OnClickListener, OnPageChangeListener {
    /**
     * Level that setOpenShop and onClick branch on; it is always copied from one of the two
     * per-category levels below once data or an event arrives.
     */
    private var currentLevel = Level.NEW_LEVEL.key
    /**
     * Cached levels for agentList entries 0 and 1, kept so a category switch can pick either one
     * without refetching.
     */
    private var currentMzLevel = Level.NEW_LEVEL.key
    private var currentDjkLevel = Level.NEW_LEVEL.key

    override fun getModelClass(): Class<MineVM> {
        return MineVM::class.java
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initEventAndData() {
        // The adapter is set before setupWithViewPager so the TabLayout can build its tabs from
        // the adapter's pages.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = MinePagerAdapter(childFragmentManager)
        requireView().findViewById<TabLayout>(R.id.tab_navigation).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        requireView().findViewById<ImageView>(R.id.mine_setting_btn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mine_share_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_update_shop).setOnClickListener(this)
        startObserver()
    }

    private fun startObserver() {
        // The payload is a category key: Category.MZ.key selects the MZ level, and any other
        // string selects the DJK level.
        LiveEventBus.get("refreshMineOpenData", String::class.java).observe(this) {
            currentLevel =  if (it == Category.MZ.key) currentMzLevel else currentDjkLevel
            setOpenShop()
        }

        // Observed with the fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        mViewModel.mineBasicData.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_name).text = it.userName
                requireView().findViewById<TextView>(R.id.tv_phone).text = it.userPhone
                Glide.with(mContext)
                    .load(it.headImgUrl)
                    .error(R.mipmap.ic_launcher_round)
                    .into(requireView().findViewById<CircleImageView>(R.id.ci_photo))
                // Caches the avatar URL in shared preferences under "headImg" for reuse elsewhere.
                SPUtils.put(MDApplication.appContext, "headImg", it.headImgUrl)
            }

            // Entry 0 is taken as the MZ level and entry 1 as the DJK level; levelCode is parsed
            // with toInt, so "2" becomes 2 and text that is not a number throws
            // NumberFormatException.
            currentMzLevel = it.agentList[0].levelCode.toInt()
            currentDjkLevel = it.agentList[1].levelCode.toInt()
            // After fresh data the button reflects the MZ level until an event switches the
            // category.
            currentLevel = currentMzLevel
            setOpenShop()
        }

        mViewModel.userAccountBalanceLV.observe(this){
            // An isReach of 0 shows the warning row with isReachStr as its text; any other value
            // hides the row entirely.
            if (it.isReach==0){
            requireView().findViewById<LinearLayout>(R.id.warning_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.warning_tv).text = it.isReachStr
            }else{
            requireView().findViewById<LinearLayout>(R.id.warning_layout).visibility = View.GONE
            }
        }
    }

    /**
     * NEW_LEVEL sets the first label and INVISIBLE, which keeps its layout space; GREEN_LEVEL sets
     * the second label and VISIBLE; any other level sets the third label and VISIBLE.
     */
    private fun setOpenShop() {
        requireView().findViewById<TextView>(R.id.tv_update_shop).text = if (currentLevel == Level.NEW_LEVEL.key) {
            "开超V"
        } else if (currentLevel == Level.GREEN_LEVEL.key) {
            "开旗舰店"
        } else {
            "获取勋章"
        }
        requireView().findViewById<TextView>(R.id.tv_update_shop).visibility =  if (currentLevel == Level.NEW_LEVEL.key) {
            View.INVISIBLE
        }
        else if (currentLevel==Level.GREEN_LEVEL.key){
            View.VISIBLE
        }else{
            View.VISIBLE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mine_setting_btn -> {
                startActivity(NormalSettingActivity::class.java)
            }
            R.id.mine_share_btn -> {
                MineShareDialog().show(parentFragmentManager)
            }
            R.id.tv_update_shop -> {
                // Mirrors setOpenShop: NEW_LEVEL opens the REGISTER_GREEN page with type 0,
                // GREEN_LEVEL opens REGISTER_PINK, and every other level shows the medal dialog.
                if (currentLevel == Level.NEW_LEVEL.key) {
                    ApplyStoreWebActivity.start(
                        ParameterEntity(requireContext(),
                            id = H5.REGISTER_GREEN.id, type = 0))
                } else if (currentLevel == Level.GREEN_LEVEL.key) {
                    ApplyStoreWebActivity.start(
                        ParameterEntity(requireContext(),
                            id = H5.REGISTER_PINK.id))
                } else {
                    GetMedalDialog().show(parentFragmentManager)
                }
            }
        }
    }

    companion object {
        /**
         * Puts type in the arguments bundle under the key "type".
         */
        fun newInstance(type: String): MineFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            val fragment = MineFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
