package common

/** An order number row of a multi-order parcel trip was picked. */
interface OnOrderNumberClickListener {
    fun onOrderNumberClick(position: Int)
}
