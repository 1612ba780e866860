/*
 * Builds a home screen that layers a full-screen Google map under a top bar and a collapsible
 * footer card, and can cover both with a mode-picker overlay. HomeScreen gets a HomeViewModel
 * scoped to the hosting activity, seeds the map camera from the view model's stored location and
 * zoom, loads shifts once, and opens the planner when the view model reports a loading route. The
 * view model's plan-saved flag drives the overlay: the top bar's mode card sets it, and the cancel
 * icon or a chosen mode clears it. While it is set, the route list is rebuilt with four NavEvent
 * entries and shown as TransportModeItem cards in a horizontal row, and the chosen entry is passed
 * to onModeChange.
 */
package home

import android.annotation.SuppressLint
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.zalranix.shift.ui.screen.home.HomeViewModel
import theme.LocalAppColors
import app.ui.text.MyText as AppText
import screens.PlannerScreenDestination
import models.NavEvent
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.zalranix.captain.R
import theme.isDarkTheme

/**
 * Composes the home layout; navigation, drawer and mode callbacks come from the caller, while
 * screen state is read from the activity-scoped view model.
 */
@Composable
fun HomeScreen(
    navigator: DestinationsNavigator,
    openDrawer: () -> Unit,
    onModeChange: (NavEvent) -> Unit
) {
    val context = LocalContext.current
    // Using the activity as the owner lets composables resolved against the same activity share
    // this view model instance; the context must be a ComponentActivity or the cast throws.
    val viewModel: HomeViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
    val fusedLocationClient = remember { LocationServices.getFusedLocationProviderClient(context) }
    // The initializer runs only when the camera state is first created, so later changes to the
    // view model's location or zoom do not move the camera by themselves.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(viewModel.getLocation(), viewModel.getZoom())
    }

    // Keyed on Unit, so shifts load once when HomeScreen enters composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadShifts(context)
    }

    // The flag is read on each recomposition, but the Unit-keyed effect launches navigation only
    // once while this branch stays in composition; if the flag drops and rises again, the effect
    // starts over.
    if (viewModel.isLoadingRoute()) {
        LaunchedEffect(Unit) { navigator.navigate(PlannerScreenDestination) }
    }
    val view = LocalView.current
    // The top offset is the navigation-bar bottom inset in dp plus 15dp; for example, a 126 px
    // inset at density 3.0 gives 42dp, so the offset is 57dp.
    val bottomPMap = with(LocalDensity.current) {
        WindowInsetsCompat.toWindowInsetsCompat(view.rootWindowInsets).getInsets(
            WindowInsetsCompat.Type.navigationBars()
        ).bottom.toDp()
    } + 15.dp
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primary)) {
        Box(Modifier.fillMaxSize()) {
            // Drawn first inside the Box, so the bar, footer and overlay all stack above the map.
            GoogleMapView(viewModel, cameraPositionState)

            Column(
                Modifier.padding(top = bottomPMap).fillMaxWidth().align(Alignment.TopCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The mode card only raises the plan-saved flag; the overlay further down reacts
                // to it on the next recomposition.
                TopBar(
                    onPlannerClick = { navigator.navigate(PlannerScreenDestination) },
                    onModeChangeClick = { viewModel.setPlanSaved(true) }
                )
            }

            Column(Modifier.fillMaxWidth().align(Alignment.BottomCenter)) {
                MetroHomeFooter(openDrawer = { openDrawer() })
            }

            // Declared last in the Box, so the overlay covers the map, top bar and footer while
            // the flag is set.
            if (viewModel.isPlanSaved()) {
                // Clearing before adding keeps the list at exactly four entries each time this
                // branch recomposes, instead of piling up duplicates. Text is read through the
                // context, so it follows the current locale.
                viewModel.getRoutes().clear()
                viewModel.getRoutes().add(
                    NavEvent(
                        R.drawable.shift_driver,
                        context.getString(R.string.shift_driver_title),
                        context.getString(R.string.shift_driver_subtitle),
                        context.getString(R.string.shift_driver_detail)
                    )
                )
                viewModel.getRoutes().add(
                    NavEvent(
                        R.drawable.manual_driver,
                        context.getString(R.string.trip_mode),
                        context.getString(R.string.manual_driver_subtitle),
                        context.getString(R.string.manual_driver_detail)
                    )
                )
                // The metro and parcel entries share one subtitle and one detail string and differ
                // only in icon and title.
                viewModel.getRoutes().add(
                    NavEvent(
                        R.drawable.minus,
                        context.getString(R.string.metro_mode),
                        context.getString(R.string.mode_subtitle),
                        context.getString(R.string.mode_detail)
                    )
                )
                viewModel.getRoutes().add(
                    NavEvent(
                        R.drawable.plus,
                        context.getString(R.string.parcel_mode),
                        context.getString(R.string.mode_subtitle),
                        context.getString(R.string.mode_detail)
                    )
                )
                Column(Modifier.fillMaxSize().background(LocalAppColors.current.overlayBackground)) {
                    // Uses the same computed top offset as the top bar so it lines up with where
                    // the bar sits; tapping it hides the overlay without choosing a mode.
                    Image(
                        painterResource(R.drawable.cancel), "",
                        modifier = Modifier
                            .clickable { viewModel.setPlanSaved(false) }
                            .padding(start = 10.dp, top = bottomPMap)
                    )
                    LazyRow(Modifier.padding(horizontal = 50.dp, vertical = 10.dp).fillMaxSize()) {
                        // The index is ignored; each card only needs its own NavEvent.
                        itemsIndexed(viewModel.getRoutes()) { _, routeItem ->
                            TransportModeItem(
                                {
                                    // The chosen mode is reported before the flag is cleared, so
                                    // the caller gets it while the overlay is still in
                                    // composition.
                                    onModeChange(it)
                                    viewModel.setPlanSaved(false)
                                },
                                routeItem
                            )
                        }
                    }
                }
            }
        }
    }
}

@SuppressLint("MissingPermission")
@Composable
fun GoogleMapView(
    viewModel: HomeViewModel,
    cameraPositionState: CameraPositionState
) {
    val context = LocalContext.current
    // The dark-theme decision is made from the driver name returned by the view model.
    val darkTheme = isDarkTheme(viewModel.getDriverName())
    // Remembered with no keys, so the style is fixed at first composition and a later theme change
    // does not reload it; a null style leaves the default map look.
    var mapStyle by remember {
        mutableStateOf(
            if (darkTheme)
                MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style) else null
        )
    }
    // collectAsState makes this composable recompose whenever the days flow emits a new value.
    val shifts by viewModel.getDaysFlow().collectAsState()

    // Zoom buttons are turned off, so zooming on the map itself is done with gestures.
    GoogleMap(modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = MapProperties(mapStyleOptions = mapStyle),
        uiSettings = MapUiSettings(zoomControlsEnabled = false),
        onMapLoaded = {
           viewModel.setSaving(true)
        }) {
        // Reading the state subscribes the map content to its updates
        shifts
    }

    LaunchedEffect(shifts) {
        shifts
    }
}

/**
 * The card has rounded top corners only, so it sits flush against the bottom edge where HomeScreen
 * places it.
 */
@Composable
fun MetroHomeFooter(openDrawer: () -> Unit) {
    val context = LocalContext.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        colors = CardDefaults.cardColors(containerColor = LocalAppColors.current.footerBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        // showContent starts true; the change icon flips it, turns itself 180 degrees while the
        // content is hidden, and controls the AnimatedVisibility block below.
        var showContent by remember { mutableStateOf(true) }
        // animateContentSize animates the column's height whenever its children change size.
        Column(Modifier.fillMaxWidth().animateContentSize()) {
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .clip(RoundedCornerShape(10))
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painterResource(R.drawable.change), "", modifier = Modifier
                    .rotate(if (!showContent) 180f else 0f)
                    .clickable { showContent = !showContent })
                // Two spacers of equal weight share the free space, centring the arrow and
                // start-time text between the left and right icons.
                Spacer(modifier = Modifier.weight(1f))
                Image(painterResource(R.drawable.down_arrow), "", modifier = Modifier.padding(end = 5.dp))
                AppText(text = "Start at: 10:00 am, 26 Jun", fontSize = 16.sp, fontWeight = FontWeight(700))
                Spacer(modifier = Modifier.weight(1f))
                // The tap is passed on unchanged to the drawer callback HomeScreen supplied.
                Image(painterResource(R.drawable.maximize), "", modifier = Modifier
                    .clickable {
                        openDrawer()
                    })
            }
            AnimatedVisibility(
                visible = showContent,
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut()
            ) {
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

@Composable
fun TopBar(onPlannerClick: () -> Unit, onModeChangeClick: () -> Unit) {
    // The same equal-weight spacer pattern centres the mode card between the left arrow and the
    // planner icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tinted white whatever the theme, and it has no click handler.
        Image(
            painterResource(R.drawable.down_arrow), contentDescription = null,
            modifier = Modifier.size(35.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        Spacer(modifier = Modifier.weight(1f))
        // The click handler is on the Card's modifier, so the whole rounded pill responds to a
        // tap.
        Card(
            modifier = Modifier.clickable { onModeChangeClick() },
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = LocalAppColors.current.cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
        ) {
            AppText(Modifier.padding(horizontal = 20.dp, vertical = 8.dp), stringResource(R.string.shift_mode), 16.sp)
        }
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painterResource(R.drawable.shift), contentDescription = null,
            modifier = Modifier.clickable { onPlannerClick() }
        )
    }
}

@Composable
fun TransportModeItem(onModeSelect: (NavEvent) -> Unit, transportTypeModel: NavEvent) {
    // Each card has a fixed 160dp width with 20dp trailing padding; a tap hands back the same
    // NavEvent the card displays.
    Card(
        modifier = Modifier
            .padding(end = 20.dp)
            .width(160.dp)
            .clickable {
                onModeSelect(transportTypeModel)
            },
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = LocalAppColors.current.cardBackground)
    ) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(transportTypeModel.icon),
                contentDescription = null,
                modifier = Modifier.padding(vertical = 10.dp)
            )
            // The title is the largest text on the card, at 20sp in bold using title_font.
            AppText(
                Modifier.padding(bottom = 10.dp), transportTypeModel.title, 20.sp, Color.Unspecified,
                R.font.title_font, FontWeight.Bold
            )
            HorizontalDivider(Modifier.padding(horizontal = 10.dp), color = Color.LightGray)
            AppText(
                Modifier.padding(horizontal = 10.dp, vertical = 10.dp), transportTypeModel.subtitle, 12.sp,
                Color.Unspecified, R.font.body_font, FontWeight.Medium, textAlign = TextAlign.Center
            )
            // The detail line is the smallest text, at 11sp, and is drawn in a fixed colour rather
            // than Color.Unspecified like the lines above it.
            AppText(
                Modifier.padding(start = 10.dp, end = 10.dp, bottom = 10.dp), transportTypeModel.detail, 11.sp,
                Color(0xFF28F7DE), R.font.body_font, FontWeight.Medium, 3, 3, TextAlign.Center
            )
        }
    }

}
