package directions

/** A directions answer: its routes' encoded overview polylines. */
data class DirectionsRequest(val routes: List<Route>? = null) {
    data class Route(val overview_polyline: Polyline? = null)
    data class Polyline(val points: String? = null)
}
