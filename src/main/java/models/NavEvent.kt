package models

/** A transport mode card of the shift home screen. */
data class NavEvent(val icon: Int, val title: String, val subtitle: String, val detail: String)
