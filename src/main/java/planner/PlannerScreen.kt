/*
 * Builds the planner screen in Compose: a top bar, a planner header, a horizontal row of zone
 * cards and a vertical list of day plans. PlannerScreen gets one HomeViewModel scoped to the
 * hosting activity, asks it once to load routes, and passes it down to PlannerBody and each
 * ZoneItem. PlannerBody reads two view-model flows as Compose state, so each new emission
 * recomposes the zone row and the day list. User taps on zones and day plans go back to the view
 * model as pickers, saves or removals, with the current Context passed along for each call.
 */
package planner

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalranix.shift.ui.screen.home.HomeViewModel
import app.ui.text.MyText
import dayplan.DayPlan
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import resources.Drawables
import resources.Fonts
import resources.Strings
import theme.LocalAppColors
import zone.Zone
import java.util.Locale

/**
 * Lays out one day plan as a full-width row with 8dp vertical padding, children spread to the ends
 * and vertically centred; every callback defaults to a no-op, so callers may pass only the ones
 * they need.
 */
@Composable
fun DayPlanItem(
    dayPlan: DayPlan,
    onDayPlanClick: (DayPlan) -> Unit = {},
    onDayPlanLongClick: (DayPlan) -> Unit = {},
    onDayPlanSwipe: (DayPlan) -> Unit = {},
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
    }
}


/**
 * Emits its rows and lists as siblings in the caller's layout, so inside PlannerScreen's Column
 * they stack top to bottom in the order written here.
 */
@Composable
fun PlannerBody(viewModel: HomeViewModel){
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 20.dp)
            .background(MaterialTheme.colorScheme.background),
        verticalAlignment = Alignment.CenterVertically
    ){
        MyText(
            text = stringResource(Strings.planner),
            fontSize = 18.sp,
            font = Fonts.bold,
        )
        // The weighted spacer takes all free width, pushing the subtitle to the right end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        MyText(
            text = stringResource(Strings.plannerSubtitle),
            fontSize = 14.sp,
            font = Fonts.bold,
        )
    }

    // collectAsState without an initial value reads the flow's current value at once, and each
    // later emission triggers a recomposition of this body.
    val routeModel by viewModel.getRouteResultFlow().collectAsState()
    // A null model, null data or null results all become an empty list, which hides the zone row
    // below.
    val routes = routeModel?.data?.results.orEmpty()
    val shifts by viewModel.getShiftsFlow().collectAsState()

    if(routes.isNotEmpty()){
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Index-based items, so each card is keyed by its position and not by the zone.
            items(routes.size) { index ->
                ZoneItem(context,routes[index],viewModel)
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 30.dp, end = 0.dp, bottom = 15.dp)
            .background(MaterialTheme.colorScheme.background),
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(
            painterResource(Drawables.ic_days),
            contentDescription = null,
            modifier = Modifier.padding(end = 10.dp)
        )
        MyText(
            text = stringResource(Strings.days),
            fontSize = 18.sp,
            font = Fonts.bold,
        )
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ){
        // A click opens the time picker with true and a long click opens it with false, both for
        // the same day plan; a swipe asks the view model to remove the route for that plan.
        items(shifts){ dayPlan ->
            DayPlanItem(dayPlan = dayPlan,
                onDayPlanClick = { viewModel.showTimePicker(context, dayPlan, true) },
                onDayPlanLongClick = { viewModel.showTimePicker(context, dayPlan, false) },
                onDayPlanSwipe = { viewModel.removeRoute(context, dayPlan) })

        }
    }

}

@Composable
fun PlannerScreen(navigator: DestinationsNavigator){
    val context = LocalContext.current

    // Needs the composition's context to be a ComponentActivity, because the cast throws
    // otherwise; scoping the view model to the activity lets other screens in that activity share
    // the same HomeViewModel instance.
    val activity = LocalContext.current as ComponentActivity
    val viewModel: HomeViewModel = hiltViewModel(activity)

    // Overrides system back so it pops the navigator stack, matching the top bar's back icon.
    BackHandler { navigator.popBackStack() }

    // A Unit key runs the load once when the screen enters composition, not on each recomposition;
    // it runs again only if the screen leaves and re-enters.
    LaunchedEffect(Unit) {
        viewModel.loadRoutes(context)
    }

    Column (
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        TopAppBar(navigator)
        PlannerBody(viewModel)
    }

}

@Composable
fun TopAppBar(navigator: DestinationsNavigator) {
    val view = LocalView.current

    // Height of the system bars, so the bar content starts below them
    val paddingTop = with(androidx.compose.ui.platform.LocalDensity.current) {
        // Converts the platform insets and reads the system-bar top inset in pixels; toDp then
        // uses the current density, so 72px at density 3 gives 24dp and a top padding of 39dp.
        val insets = androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(view.rootWindowInsets)
            .getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        insets.top.toDp()
    }

    // Top App Bar
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.topBar)
            .padding(start = 10.dp, top = 15.dp + paddingTop, end = 10.dp, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(Drawables.ic_back),
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = { navigator.popBackStack() })
        )
        // Two equal-weight spacers split the free width evenly, placing the title midway between
        // the back icon and the subtitle.
        Spacer(modifier = Modifier.weight(1f))
        MyText(
            text = stringResource(Strings.title),
            fontSize = 18.sp,
            font = Fonts.bold
        )
        Spacer(modifier = Modifier.weight(1f))
        MyText(
            text = stringResource(Strings.subtitle),
            fontSize = 14.sp,
            font = Fonts.bold
        )
    }
}





/**
 * Draws one zone as a bordered card whose colours, alpha and tap action all depend on
 * zone.isPlanned().
 */
@Composable
fun ZoneItem(context: Context,zone: Zone, viewModel:HomeViewModel){

    // Background, text and border colours are each picked from a fixed pair by the planned state,
    // so all three always switch together.
    val bgColor = if (zone.isPlanned()){ Color(0xFF374151)}else{ Color(0xFFA7F3D0)}
    val textColor = if (zone.isPlanned()){ Color(0xFF000000)}else{ Color(0xFF1F2937)}
    val borderColor = if (zone.isPlanned()){Color(0xFF00FF00)}else{Color(0xFF4ADE80)}

    Card(
        modifier = Modifier
            .clickable {
                // Saves directly only when the view model reports a non-empty routing plan id and
                // the zone is already planned; every other case opens the date picker first.
                if (viewModel.getRoutingPlanId() == "" || !zone.isPlanned()) {
                    viewModel.showDatePicker(context,zone)
                } else {
                    viewModel.saveRoute(context,zone)
                }
            }
            .border(2.dp,borderColor, RoundedCornerShape(15.dp)),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = bgColor)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .alpha(if (zone.isPlanned()) 0.3f else 1f),
                verticalArrangement = Arrangement.Center
            ) {
                val isArabic = Locale.getDefault().language.equals("ar", ignoreCase = true)
                // Shows the zone's name in the colour picked above at 13sp.
                MyText(
                    text = zone.name(),
                    fontSize = 13.sp,
                    color = textColor
                )
            }
        }
    }


}
