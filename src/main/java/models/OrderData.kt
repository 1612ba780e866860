package models

import java.io.Serializable

/** Passed to the parcel order detail screen as an extra (nothing reads its fields yet). */
class OrderData : Serializable
