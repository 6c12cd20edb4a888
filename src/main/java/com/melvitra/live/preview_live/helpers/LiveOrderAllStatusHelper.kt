/*
 * Binds one live order row: LiveUtil.setupViewByMode lays out the base views, then the helper sets
 * the check mark, delete button, countdown, sort number and inventory area from the bean and its
 * own flags. The flags and callbacks set through the setters are read at bind time or at click
 * time. Clicks change the bean in place and re-render the row: localChecked for selection and
 * isCheck for the inventory multiple. Each selection change posts +1 or -1 on
 * "live_order_refresh_title". A delete goes to mDeleteBlock when one is set, and otherwise posts
 * the row position on "live_notice_delete_order".
 */
package com.melvitra.live.preview_live.helpers

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.extensions.getCompatDrawable
import com.melvitra.live.preview_live.interfaces.GetSelectDataInterface
import com.melvitra.live.preview_live.interfaces.ILiveOrderDeleteInterface
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.view.LiveOrderCountDownTextView
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * 直播订单列表条目的通用UI绑定辅助
 */
class LiveOrderAllStatusHelper(var context: FragmentActivity,
							   var isEditable: Boolean = false,
							   var isCheckedAble: Boolean = true,
							   val viewModel: BaseViewModel) {

	/**
	 * Read by showOrder on every bind, so a change only shows on rows bound afterwards.
	 */
	private var isShowSort: Boolean = false
	/**
	 * When false, every bind clears the holder's countdown and hides its view.
	 */
	private var isShowCountDown: Boolean = false
	private var mDeleteBlock: ILiveOrderDeleteInterface? = null
	/**
	 * Passed unchanged to LiveUtil.setupViewByMode on each bind.
	 */
	private var mRecommendBlock: ((Int, LiveOrderBean) -> Unit)? = null
	/**
	 * When set, its data decides whether one more unchecked order may be checked; when null,
	 * selection is unlimited.
	 */
	private var mCouldChooseOrderCall: GetSelectDataInterface<Boolean>? = null

	//排序显示
	fun setShowSortStatus(isShow: Boolean) {
		isShowSort = isShow
	}

	fun setCountDownStatus(isShow: Boolean) {
		isShowCountDown = isShow
	}

	fun setDeleteBlock(call: ILiveOrderDeleteInterface) {
		mDeleteBlock = call
	}

	fun setRecommendBlock(call: (Int, LiveOrderBean) -> Unit) {
		mRecommendBlock = call
	}

	fun setCouldChooseOrderCall(block: GetSelectDataInterface<Boolean>) {
		mCouldChooseOrderCall = block
	}

	fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveOrderBean) {
		//渲染视图
		LiveUtil.setupViewByMode(isEditable,
				holder,
				position,
				data,
				mRecommendBlock)

		//刷新勾选按钮（代表选中状态）
		refreshCheckedButton(holder, data, isEditable)

		val mLiveOrderCountDownTime = holder.getView<LiveOrderCountDownTextView>(R.id.mLiveOrderCountDownTime)
		val mLiveOrderDeleteButton = holder.getView<View>(R.id.mLiveOrderDelete)

		// In edit mode the row click does nothing, and the check mark stays as
		// refreshCheckedButton left it (invisible).
		if (isCheckedAble) {
			if (!isEditable) holder.getView<ImageView>(R.id.mLiveOrderChecked).visibility = View.VISIBLE
			holder.itemView.setOnClickListener {
				if (!isEditable) setupCheckedStatus(data, holder)
			}
		} else {
			holder.getView<ImageView>(R.id.mLiveOrderChecked).visibility = View.GONE
		}

		//删除订单
		mLiveOrderDeleteButton.setOnClickListener {
			// Checked at click time, so a block set after binding still receives the delete.
			if (mDeleteBlock != null) {
				mDeleteBlock!!.deleteOrder(data, true)
			} else {
				LiveEventBus.get("live_notice_delete_order", Int::class.java).post(position)
			}

			LiveUtil.clearCountDownByTag(holder)
		}

		//倒计时显示
		if (isShowCountDown) {
			//重新显示
			if (!data.duration.isNullOrBlank()) {
				mLiveOrderCountDownTime.visibility = View.VISIBLE
				LiveUtil.setupCountDownByTag(holder, viewModel, mLiveOrderCountDownTime, data, position)
			} else {
				// With this branch and the hidden branch, every bind either starts or clears the
				// holder's countdown.
				LiveUtil.clearCountDownByTag(holder)
				mLiveOrderCountDownTime.visibility = View.INVISIBLE
			}
		} else {
			//不显示
			LiveUtil.clearCountDownByTag(holder)
			mLiveOrderCountDownTime.visibility = View.INVISIBLE
		}

		//显示订单顺序号
		showOrder(holder, data)

		if (data.hasInventory) {
			//有库存
			holder.setGone(R.id.sublayout_liveorder_surplusplaceholder, false)
			holder.setGone(R.id.mLiveOrderSurplusContainer, true)
			//刷新库存
			refreshSurplusCountInternal(data, holder, isCheckedAble)

			if (isCheckedAble) {
				//剩余数量多倍设置
				holder.setOnClickListener(
						R.id.mLiveOrderSurplusPlusTime
				) {
					// Any value other than 0 becomes 0, so for example 2 toggles to 0 and not to
					// 1.
					data.isCheck = if (data.isCheck == 0) {
						1
					} else {
						0
					}
					//刷新库存
					refreshSurplusCountInternal(data, holder, isCheckedAble)
				}
			}
		} else {
			//无库存
			holder.setGone(R.id.sublayout_liveorder_surplusplaceholder, true)
			holder.setGone(R.id.mLiveOrderSurplusContainer, false)
		}
	}

	/**
	 * With sorting off, the number view is hidden and its text is left unchanged; with sorting on,
	 * it shows data.sort.
	 */
	private fun showOrder(holder: MultipleViewHolder, data: LiveOrderBean) {
		if (holder.getView<View>(R.id.mLiveItemOrderNum) != null) {
			if (isShowSort) {
				holder.setGone(R.id.mLiveItemOrderNum, true)
			} else {
				holder.setGone(R.id.mLiveItemOrderNum, false)
				return
			}
		}

		holder.setText(R.id.mLiveItemOrderNum, "${data.sort}")
	}

	/**
	 * 刷新剩余数量
	 */
	private fun refreshSurplusCountInternal(data: LiveOrderBean, holder: MultipleViewHolder, isCheckedAble: Boolean) {
		// Example: surplusAllCount 20, multiple 3, isCheck 1 shows "实际库存:20" and "显示库存:60"; with
		// isCheck 0 both show 20.
		val surplusAllCount = LiveUtil.getOrderAllSurplusCount(data)
		val mLiveOrderSurplusPlusTime = holder.getView<TextView>(R.id.mLiveOrderSurplusPlusTime)
		val mDrawable = if (data.isCheck == 1) {
			getCompatDrawable(R.mipmap.live_order_checked)
		} else {
			getCompatDrawable(R.mipmap.live_checked_button_uncheck)
		}
		// setCompoundDrawables draws at the drawable's own bounds (unlike the WithIntrinsicBounds
		// variant), so without explicit bounds the icon would have no size.
		mDrawable.setBounds(
				0,
				0,
				mDrawable.minimumWidth,
				mDrawable.minimumHeight
		)

		mLiveOrderSurplusPlusTime.setCompoundDrawables(
				if (isCheckedAble) mDrawable else null,
				null,
				null,
				null
		)
		// A checkable row shows a toggle label with an icon; otherwise the row shows a read-only
		// status text without the icon.
		if (isCheckedAble) {
			mLiveOrderSurplusPlusTime
					.setText("翻${data.multiple}倍库存".format())
		} else {
			mLiveOrderSurplusPlusTime
					.setText(
							if (data.isCheck == 1) "已翻${data.multiple}倍"
							else "无${data.multiple}倍翻倍"
					)
		}

		holder.setText(R.id.mLiveOrderSurplusActual,
				"实际库存:${LiveUtil.checkNumberBounds(surplusAllCount)}")

		val surplusCountPrint = if (data.isCheck == 1) surplusAllCount * data.multiple else surplusAllCount
		holder.setText(R.id.mLiveOrderSurplusShow,
				"显示库存:${LiveUtil.checkNumberBounds(surplusCountPrint)}")

	}

	/**
	 * 设置选中状态
	 */
	private fun setupCheckedStatus(data: LiveOrderBean, holder: MultipleViewHolder) {
		// Unchecking is always allowed; checking needs the callback's data to be true, otherwise a
		// toast is shown and the state is left unchanged.
		if (mCouldChooseOrderCall == null) {
			data.localChecked = !data.localChecked
			refreshCheckStatusInternal(holder, data)
			return
		} else {
			if (!data.localChecked) {
				if (mCouldChooseOrderCall?.data == true) {
					data.localChecked = true
				} else {
					ToastUtil.shortShow("为确保顺畅添加，单次限5个订单，您可确认添加后再次选择哦！")
					return
				}
			} else {
				data.localChecked = false
			}
		}

		refreshCheckStatusInternal(holder, data)
	}

	private fun refreshCheckStatusInternal(holder: MultipleViewHolder, data: LiveOrderBean) {
		refreshCheckedButton(holder, data, isEditable)

		// Posts +1 when the row becomes checked and -1 when it is unchecked, so a listener can
		// keep a running count.
		LiveEventBus.get("live_order_refresh_title", Int::class.java).post(if (data.localChecked) 1 else -1)
	}

	private fun refreshCheckedButton(holder: MultipleViewHolder, data: LiveOrderBean, isEditable: Boolean) {
		val mLiveOrderCheckedButton = holder.getView<ImageView>(R.id.mLiveOrderChecked)
		// INVISIBLE rather than GONE, so the row layout keeps the space in edit mode.
		if (isEditable) {
			mLiveOrderCheckedButton.visibility = View.INVISIBLE
		} else {
			mLiveOrderCheckedButton.visibility = View.VISIBLE
			if (data.localChecked) {
				mLiveOrderCheckedButton.setImageResource(R.mipmap.live_order_checked)
			} else {
				mLiveOrderCheckedButton.setImageResource(R.mipmap.live_checked_button_uncheck)
			}
		}
	}
}
