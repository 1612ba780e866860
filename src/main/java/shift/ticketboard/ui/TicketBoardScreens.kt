/*
 * Builds a screen that is a full-size column holding only a custom top bar. The system back press
 * and the bar's back image both pop the navigator. The trailing action text pushes the planner
 * destination. The bar pads its top by the status bar inset, so its content stays below the status
 * bar.
 */
package shift.ticketboard.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalranix.shift.ui.screen.home.HomeViewModel
import app.ui.text.MyText as AppText
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import resources.Drawables
import resources.Fonts
import resources.Strings
import screens.PlannerScreenDestination
import theme.LocalAppColors

@Composable
fun TicketBoardScreen(navigator: DestinationsNavigator) {
    val context = LocalContext.current
    // The cast throws ClassCastException when the composition's context is a wrapper rather than
    // the ComponentActivity itself.
    val activity = LocalContext.current as ComponentActivity
    // Giving the activity as owner scopes the HomeViewModel to the activity rather than to this
    // destination's back stack entry.
    val viewModel: HomeViewModel = hiltViewModel(activity)

    // The back press gets the same popBackStack as the back image.
    BackHandler {
        navigator.popBackStack()
    }

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        TicketTopBar(navigator = navigator)
    }
}

@Composable
fun TicketTopBar(navigator: DestinationsNavigator) {

    // Status bar height, so the bar's content sits below it
    val item = with(LocalDensity.current) {
        // For example, a 72 px top inset at density 3 gives 24.dp, so the row's top padding is
        // 39.dp.
        WindowInsetsCompat.toWindowInsetsCompat(LocalView.current.rootWindowInsets)
            .getInsets(WindowInsetsCompat.Type.statusBars()).top.toDp()
    }
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(LocalAppColors.current.headerBackground)
        .padding(
            start = 10.dp,
            top = item + 15.dp,
            end = 10.dp,
            bottom = 15.dp
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = Drawables.back),
            contentDescription = null,
            modifier = Modifier.clickable {
                navigator.popBackStack()
            }
        )
        // The two equal weighted spacers split the free width evenly. The title is centred between
        // the back image and the icon-and-text group, not on the screen.
        Spacer(modifier = Modifier.weight(1f))
        AppText(text = stringResource(id = Strings.topBarTitle), fontSize = 18.sp, font = Fonts.main)
        Spacer(modifier = Modifier.weight(1f))
        // The icon has no click handler; only the text beside it navigates.
        Image(painter = painterResource(id = Drawables.topBarActionIcon), contentDescription = null)
        AppText(modifier = Modifier
            .padding(start = 5.dp)
            .clickable {
                // This pushes the planner destination on top of this screen, so going back from
                // there returns here.
                navigator.navigate(PlannerScreenDestination)
            }, text = stringResource(id = Strings.topBarAction), fontSize = 14.sp, font = Fonts.main)
    }
}
