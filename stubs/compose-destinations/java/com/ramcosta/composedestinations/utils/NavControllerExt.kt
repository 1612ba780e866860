// Stands in for compose-destinations 2.x (io.github.raamcosta.compose-destinations:core): 2.3.0 is
// served but needs navigation-compose 2.9 and Compose 1.7. Only the members the app calls.
@file:JvmName("NavControllerExtKt")

package com.ramcosta.composedestinations.utils

import androidx.navigation.NavController
import com.ramcosta.composedestinations.navigation.DestinationsNavController
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

fun NavController.toDestinationsNavigator(): DestinationsNavigator = DestinationsNavController(this)
