@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.zalranix.shift

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import api2.ApiClient
import app.utils2.AppUtils
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import com.zalranix.driver.MainDrawerActivity
import com.zalranix.driver.ScheduledRidesActivity
import com.zalranix.driver.SettingActivity
import com.zalranix.driver.SplashScreenActivity
import com.zalranix.driver.ShiftMainActivity
import com.zalranix.driver.shift.ShiftPlannerActivity
import com.zalranix.server.Server
import com.zalranix.server.Store
import com.zalranix.shift.ui.screen.home.HomeViewModel
import models.NavEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import screens.NavGraphs
import screens.TicketBoardScreenDestination
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** J65–J67: the shift home (Compose), its planner and the ticket board, driven through their semantics nodes. */
@RunWith(RobolectricTestRunner::class)
class ShiftScreenJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = Server.start()
    }

    lateinit var id: String
    lateinit var kept: Map<String, Any>

    @Before
    fun signIn() {
        val p = Store.findProvider("email", "driver@example.com")
        kept = p.filterKeys { it == "token" || it == "current_mode" }
        p["token"] = "t6"
        p["current_mode"] = "shift"
        id = p["_id"].toString()
        val app = RuntimeEnvironment.getApplication()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67")
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
            .putString("provider_id", id).putString("session_token", "t6").putString("city_id", "c6").commit()
        ApiClient.init(app)
        AppUtils::class.java.getDeclaredField("progressDialog").apply { isAccessible = true }.set(null, null)
    }

    val started = mutableListOf<ActivityController<ShiftMainActivity>>()

    /**
     * Ends the started screens and lets their animations end: a frame or layout still pending when the main
     * looper is reset would stall Compose and the windows in later tests.
     */
    @After
    fun close() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        started.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        Store.provider(id).putAll(kept) // the other classes' tests find the driver as they left it
    }

    fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            if (done()) return
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    fun nodes(a: Activity): List<SemanticsNode> = root(a.window.decorView)!!.also { it.measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(true)

    fun named(a: Activity, text: String) = nodes(a).filter { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }

    fun click(n: SemanticsNode) = n.config[SemanticsActions.OnClick].action!!.invoke()

    /** Waits for the node showing the text, then taps it. */
    fun tap(a: Activity, text: String) {
        waitFor { named(a, text).isNotEmpty() }
        click(named(a, text).first())
    }

    /** The icon buttons (no text) of the top or bottom half of the screen, left to right. */
    fun icons(a: Activity, top: Boolean) = nodes(a).filter {
        it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) &&
            (it.boundsInRoot.top < a.window.decorView.height / 2) == top
    }.sortedBy { it.boundsInRoot.left }

    /** The shift home, as DriverMapFragment starts it when the driver's mode is shift. */
    fun home(): ShiftMainActivity = Robolectric.buildActivity(ShiftMainActivity::class.java).also { started += it }.setup().get()

    fun post(name: String, json: String) {
        val c = URL("http://127.0.0.1:18080/api/$name").openConnection() as HttpURLConnection
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    /** J65: the home shows the plan's days, the drawer opens the item's screen, a mode card switches mode at the server. */
    @Test
    @Config(qualifiers = "h800dp") // the whole drawer list on screen
    fun shiftHomeDaysDrawerAndModeCards() {
        post("createRoutePlan", """{"driver_id":"$id","city_id":"c6","shift_starts_at":"08:00","timezone":"UTC"}""")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get() // stores the settings (schedule version 2)
        waitFor { shadowOf(splash).nextStartedActivity?.component != null } // its route, once the settings are stored
        val a = home()
        val model = ViewModelProvider(a)[HomeViewModel::class.java]
        waitFor { model.getDaysFlow().value.size == 7 }
        assertEquals("Saturday", model.getDaysFlow().value[0].day)

        click(icons(a, false).last()) // the footer's drawer button
        waitFor { named(a, "Home").single().boundsInRoot.left >= 0 }
        tap(a, "Scheduled rides")
        assertEquals(ScheduledRidesActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        tap(a, "Settings")
        assertEquals(SettingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        tap(a, "Shift mode") // the top bar's mode card opens the mode cards
        tap(a, "Trip mode")
        waitFor { "trip" == Store.provider(id)["current_mode"] }
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(MainDrawerActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** J65: a mode card for the mode the server already has gives its 4100 answer as a warning, and the home stays. */
    @Test
    fun modeCardOfTheCurrentModeWarns() {
        Store.provider(id)["current_mode"] = "trip"
        val a = home()
        tap(a, "Shift mode")
        tap(a, "Trip mode")
        waitFor { shows(a.window.decorView, "You are already on trip mode") }
        assertEquals(null, shadowOf(a).nextStartedActivity)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS) // the snackbar's time runs out, leaving the shared SnackbarManager free
    }

    fun shows(v: View, text: String): Boolean = (v as? TextView)?.text?.contains(text) == true ||
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { shows(g.getChildAt(it), text) } } == true

    /** J66: the planner (top bar icon) lists the city's zones; a zone and a start time create the route plan of that zone. */
    @Test
    fun plannerCreatesTheRoutePlanFromAZone() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
            .putString("city_id", "c6p").commit()
        val a = home()
        click(icons(a, true).last()) // the top bar's planner button
        tap(a, "Zone 2")
        waitFor { ShadowDialog.getLatestDialog() is TimePickerDialog }
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ((Store.STATE["shift_plans"] as Map<*, *>)["$id/c6p"] as Map<*, *>?)?.get("shift_starts_at") == "07:30" }
        val zone2 = ((Store.STATE["shift_zones"] as Map<*, *>)["c6p"] as List<*>).map { it as Map<*, *> }.single { it["name"] == "Zone 2" }
        assertEquals(listOf(zone2["_id"]), ((Store.STATE["shift_plans"] as Map<*, *>)["$id/c6p"] as Map<*, *>)["selected_zone_ids"])
    }

    /** J66: once the Views planner has loaded the driver's plan, a zone and a time in the Compose planner move that plan to the zone and time. */
    @Test
    fun plannerAddsADayToThePlanThatExists() {
        post("getZones", """{"city_id":"c6u"}""")
        val zone1 = ((Store.STATE["shift_zones"] as Map<*, *>)["c6u"] as List<*>).map { it as Map<*, *> }.single { it["name"] == "Zone 1" }["_id"]
        post("createRoutePlan", """{"driver_id":"$id","city_id":"c6u","shift_starts_at":"08:00","timezone":"UTC","selected_zone_ids":["$zone1"]}""")
        val plan = (Store.STATE["shift_plans"] as Map<*, *>)["$id/c6u"] as Map<*, *>
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE)
        prefs.edit().putString("city_id", "c6u").commit()
        Robolectric.buildActivity(ShiftPlannerActivity::class.java).setup() // as the metro ticket board opens it
        waitFor { prefs.getString("driver_routing_plan_id", null) == plan["_id"] }
        val a = home()
        val mark = Store.calls().size
        click(icons(a, true).last())
        tap(a, "Zone 2")
        waitFor { ShadowDialog.getLatestDialog() is TimePickerDialog }
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(9, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { Store.calls().subList(mark, Store.calls().size).contains("updateRoutePlan") }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(null, ShadowToast.getLatestToast())
        val zone2 = ((Store.STATE["shift_zones"] as Map<*, *>)["c6u"] as List<*>).map { it as Map<*, *> }.single { it["name"] == "Zone 2" }["_id"]
        assertEquals(listOf(zone2), plan["selected_zone_ids"])
        assertEquals("09:15", plan["shift_starts_at"])
        assertEquals(java.util.TimeZone.getDefault().id, plan["timezone"])
    }

    /** J67: the ticket board (a destination of the home's graph) shows its header; its action opens the planner. */
    @Test
    fun ticketBoardActionOpensThePlanner() {
        val a = home()
        lateinit var nav: NavHostController
        a.setContent {
            nav = rememberNavController()
            DestinationsNavHost(NavGraphs.root, navController = nav, dependenciesContainerBuilder = {
                dependency({})
                dependency { _: NavEvent -> }
            })
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        nav.navigate(TicketBoardScreenDestination.route)
        waitFor { named(a, "Ticket board").isNotEmpty() }
        tap(a, "Planner")
        waitFor { nav.currentDestination?.route == "planner_screen" }
        a.onBackPressedDispatcher.onBackPressed()
        waitFor { nav.currentDestination?.route == TicketBoardScreenDestination.route }
    }
}
