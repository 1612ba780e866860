/*
 * Hosts the Shift-layout home screen by building a drawer item list, applying the saved theme and
 * placing NavGraphs.root inside a modal drawer and scaffold. The injected SessionStore is read
 * while the content is built, both to decide whether an optional drawer item appears and to pick
 * dark or light theme. Destinations open the drawer and report navigation through two lambdas
 * supplied as nav host dependencies. Drawer clicks and nav events go to the abstract selectTab and
 * handleNavEvent hooks that subclasses implement.
 */
package com.zalranix.shift.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.DestinationsNavHost
import drawer.Strings
import screens.NavGraphs
import com.ramcosta.composedestinations.navigation.dependency
import javax.inject.Inject
import kotlinx.coroutines.launch
import drawer.DrawerItem
import models.NavEvent
import theme.isDarkTheme
import drawer.CustomDrawer
import app.theme.applyTheme
import app.request.SessionStore

/**
 * Base class for the Shift-layout home activities.
 *
 * Renders NavGraphs.root inside a modal navigation drawer and a scaffold.
 * Subclasses decide what a drawer item click does ([selectTab]) and how
 * navigation events raised by the destinations are handled ([handleNavEvent]).
 */
abstract class ShiftHomeComposeActivity : BaseActivity() {

    /**
     * Read inside setContent and also passed to CustomDrawer; being lateinit, reading it before
     * injection throws.
     */
    @Inject
    lateinit var appCache: SessionStore

    /** Called with the index of the clicked drawer item. */
    abstract fun selectTab(index: Int)

    /** Handles a navigation event raised by one of the destinations. */
    abstract fun handleNavEvent(event: NavEvent)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            // Remembered so the drawer stays open or closed across recompositions; it starts
            // closed.
            val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
            val scope = rememberCoroutineScope()
            // open() is a suspend call, so it runs in the composition's coroutine scope;
            // destinations receive this lambda to open the drawer.
            val openDrawer: () -> Unit = { scope.launch { drawerState.open() } }
            val onNavEvent: (NavEvent) -> Unit = { handleNavEvent(it) }

            // The list is rebuilt on every run of this block and is not remembered.
            val drawerItems = ArrayList<DrawerItem>()
            drawerItems.add(DrawerItem(getString(Strings.firstDrawerItem)))
            drawerItems.add(DrawerItem(getString(Strings.secondDrawerItem)))
            drawerItems.add(DrawerItem(getString(Strings.thirdDrawerItem)))
            drawerItems.add(DrawerItem(getString(Strings.fourthDrawerItem)))
            drawerItems.add(DrawerItem(getString(Strings.fifthDrawerItem)))
            // The optional item is inserted at index 5, so the later items shift: sixthDrawerItem
            // sits at index 5 without it and at index 6 with version 2. Index handling in
            // selectTab has to match.
            if (appCache.getTripScheduleVersion() == 2) {
                drawerItems.add(DrawerItem(getString(Strings.optionalDrawerItem)))
            }
            drawerItems.add(DrawerItem(getString(Strings.sixthDrawerItem)))
            drawerItems.add(DrawerItem(getString(Strings.seventhDrawerItem)))
            drawerItems.add(DrawerItem(getString(Strings.eighthDrawerItem)))
            drawerItems.add(DrawerItem(getString(Strings.ninthDrawerItem)))

            applyTheme(darkTheme = isDarkTheme(appCache.getSavedTheme())) {
                // gesturesEnabled follows isOpen, so a swipe can close the drawer but cannot open
                // it; opening goes through openDrawer.
                ModalNavigationDrawer(
                    drawerContent = {
                        CustomDrawer(
                            appCache = appCache,
                            drawerState = drawerState,
                            isDrawerOpen = drawerState.isOpen,
                            items = drawerItems,
                            onItemClicked = { index ->
                                selectTab(index)
                                scope.launch { drawerState.close() }
                            },
                        )
                    },
                    drawerState = drawerState,
                    gesturesEnabled = drawerState.isOpen,
                ) {
                    // Only the scaffold's bottom padding is applied; the top is fixed at 0.
                    Scaffold { paddingValues ->
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 0.dp, bottom = paddingValues.calculateBottomPadding()),
                        ) {
                            // Dependencies are matched by type, so a destination asking for () ->
                            // Unit gets openDrawer and one asking for (NavEvent) -> Unit gets
                            // onNavEvent.
                            DestinationsNavHost(
                                navGraph = NavGraphs.root,
                                dependenciesContainerBuilder = {
                                    dependency(openDrawer)
                                    dependency(onNavEvent)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
