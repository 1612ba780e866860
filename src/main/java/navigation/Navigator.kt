package navigation

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The navigator the destinations hand to their screens. */
typealias Navigator = DestinationsNavigator
