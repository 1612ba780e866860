package snackbar

import android.graphics.Color

/** The kind of a snackbar message, with its background colour. */
enum class SnackbarType(val color: Int) {
    SUCCESS(Color.rgb(46, 125, 50)),
    ERROR(Color.rgb(198, 40, 40)),
    WARNING(Color.rgb(239, 108, 0))
}
