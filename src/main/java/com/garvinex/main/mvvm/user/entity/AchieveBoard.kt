/*
 * Carries one member's performance row between Android components through a Parcel. writeToParcel
 * writes the eleven fields in declaration order, and Creator reads them back in exactly that
 * order, so both lists must change together.
 */
package com.garvinex.main.mvvm.user.entity

import android.os.Parcel
import android.os.Parcelable

data class AchieveBoard(
    val perf: String,//业绩
    val realName: String,//真实名字
    val headImg: String,//用户头像
    val agentLevel: Int,//用户级别
    val agentName: String?,//名字
    val levelNameNext: String?,//严选伯乐等级
    val agentId: String,//用户id
    val agentCode: String?,//关联店铺名称
    val orderValue: String,//客单价
    val orderCount: String,//客单量
    val agentPho: String//用户电话
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(perf)
        out.writeString(realName)
        out.writeString(headImg)
        // agentLevel is the only Int, so the reader must call readInt at this fourth position.
        out.writeInt(agentLevel)
        out.writeString(agentName)
        out.writeString(levelNameNext)
        out.writeString(agentId)
        out.writeString(agentCode)
        out.writeString(orderValue)
        out.writeString(orderCount)
        out.writeString(agentPho)
    }

    class Creator : Parcelable.Creator<AchieveBoard> {
        /**
         * Only agentName, levelNameNext and agentCode may read as null; a null in any other slot
         * fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel) =
            AchieveBoard(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<AchieveBoard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AchieveBoard> = Creator()
    }
}
