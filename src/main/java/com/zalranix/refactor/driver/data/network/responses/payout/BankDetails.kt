package com.zalranix.refactor.driver.data.network.responses.payout

import android.os.Parcel
import android.os.Parcelable
import lf.c_2

data class BankDetails(
    @c_2("_id")
    val _id: String?,
    @c_2("bank_holder_id")
    val bankHolderId: String?,
    @c_2("bank_id")
    val bankId: String?,
    @c_2("bank_account_number")
    val bankAccountNumber: String?,
    @c_2("bank_name")
    val bankName: String?,
    @c_2("bank_account_holder_name")
    val bankAccountHolderName: String?,
    @c_2("is_selected")
    val isSelected: Boolean?,
    @c_2("created_at")
    val createdAt: String?,
    @c_2("updated_at")
    val updatedAt: String?,
    @c_2("__v")
    val V: Int?
): Parcelable {
    companion object{

        @JvmField
        val CREATOR = object : Parcelable.Creator<BankDetails> {
            override fun createFromParcel(parcel: Parcel): BankDetails {
                // Reads follow writeToParcel order exactly. Reordering either side shifts every
                // later field.
                return BankDetails(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<BankDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The field order here is the layout that CREATOR reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_id)
        out.writeString(bankHolderId)
        out.writeString(bankId)
        out.writeString(bankAccountNumber)
        out.writeString(bankName)
        out.writeString(bankAccountHolderName)
        // Null is written as a single 0. Otherwise a 1 is followed by 1 or 0, so null, false and
        // true stay distinct.
        if (isSelected == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSelected) 1 else 0)
        }
        out.writeString(createdAt)
        out.writeString(updatedAt)
        // V uses the same flag scheme: null writes 0, while V = 0 writes 1 then 0.
        if (V == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(V)
        }
    }

    override fun describeContents() = 0

}
