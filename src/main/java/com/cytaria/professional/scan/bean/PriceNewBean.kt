/*
 * Holds three non-null strings as an Android Parcelable so the value can be passed in an Intent or
 * Bundle; writeToParcel and Creator.createFromParcel must keep the same field order.
 */
package com.cytaria.professional.scan.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class PriceNewBean(
    var kp_251: String,
    var cp_252: String,
    var qp_253: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kp_251)
        parcel.writeString(cp_252)
        parcel.writeString(qp_253)
    }

    class Creator : Parcelable.Creator<PriceNewBean> {
        override fun createFromParcel(source: Parcel): PriceNewBean {
            // Reads the strings in the order writeToParcel wrote them; a null read throws on !!,
            // because the constructor takes only non-null strings.
            return PriceNewBean(source.readString()!!, source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<PriceNewBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceNewBean> = Creator()
    }
}
