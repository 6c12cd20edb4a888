package com.garvinex.main.mvvm.order.entity.comm

import android.os.Parcel
import android.os.Parcelable

/**
 * 新人礼包券. Parcel order is fixed: writeToParcel and Creator list the fields in the same
 * sequence. A null endtime means the coupon never expires.
 */
data class GiftBagBean(
    val id: Int,
    val createtime: String?, //创建时间
    val endtime: String?, //过期时间
    val state: Int, //0未激活 2已使用 99已过期
    var isSelected: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(createtime)
        out.writeString(endtime)
        out.writeInt(state)
        out.writeInt(if (isSelected) 1 else 0)
    }

    class Creator : Parcelable.Creator<GiftBagBean> {
        override fun createFromParcel(parcel: Parcel) =
            GiftBagBean(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() == 1
            )

        override fun newArray(size: Int): Array<GiftBagBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftBagBean> = Creator()
    }
}
