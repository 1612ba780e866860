/*
 * Gson-mapped bank account record that can also be passed through Android Parcels, such as Bundle
 * or Intent extras. writeToParcel and CREATOR.createFromParcel must stay in step. Both handle the
 * ten constructor fields in the same order. Strings are written directly. Each nullable primitive
 * is written as a presence flag followed by its value.
 */
package com.zalranix.refactor.driver.data.network.responses.payout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankDetails(
    @SerializedName("_id")
    val _id: String?,
    @SerializedName("bank_holder_id")
    val bankHolderId: String?,
    @SerializedName("bank_id")
    val bankId: String?,
    @SerializedName("bank_account_number")
    val bankAccountNumber: String?,
    @SerializedName("bank_name")
    val bankName: String?,
    @SerializedName("bank_account_holder_name")
    val bankAccountHolderName: String?,
    @SerializedName("is_selected")
    val isSelected: Boolean?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("__v")
    val V: Int?
): Parcelable {
    companion object{

        @JvmField
        val CREATOR = object : Parcelable.Creator<BankDetails> {
            override fun createFromParcel(parcel: Parcel): BankDetails {
                // Reads values in exactly the order writeToParcel wrote them. For isSelected and
                // V, a leading 0 means null; otherwise the next int is the value, so the ints 1
                // then 0 give isSelected false.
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

            // Parcelable.Creator contract: allocates an empty array when a collection of these is
            // unparcelled.
            override fun newArray(size: Int): Array<BankDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_id)
        out.writeString(bankHolderId)
        out.writeString(bankId)
        out.writeString(bankAccountNumber)
        out.writeString(bankName)
        out.writeString(bankAccountHolderName)
        // Parcel has no nullable boolean. A null writes only 0, true writes 1 then 1, and false
        // writes 1 then 0.
        if (isSelected == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSelected) 1 else 0)
        }
        out.writeString(createdAt)
        out.writeString(updatedAt)
        // Same presence-flag scheme for the nullable Int. Reordering, adding or dropping a write
        // here would shift every later read in createFromParcel.
        if (V == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(V)
        }
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents() = 0

}
