/*
 * Callback for a tap on an order number, given the tapped item's position.
 */
package common

interface OnOrderNumberClickListener {
    fun onOrderNumberClick(position: Int)
}
