// Stand-in for maps-compose (com.google.maps.android:maps-compose): the GoogleMap composable, its camera
// state, properties and UI settings. The map draws nothing but a Box holding its content; onMapLoaded
// runs once after the first composition.
package com.google.maps.android.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position: CameraPosition by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

data class MapProperties(val mapStyleOptions: MapStyleOptions? = null)

data class MapUiSettings(val zoomControlsEnabled: Boolean = true)

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapLoaded: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    Box(modifier) { content() }
    LaunchedEffect(Unit) { onMapLoaded() }
}
