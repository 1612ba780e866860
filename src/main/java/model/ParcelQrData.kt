package model

/** What a parcel's QR code holds (JSON). */
data class ParcelQrData(val shiftParcelCode: String?, val parcelId: String?)
