// Stands in for compose-destinations 2.x (io.github.raamcosta.compose-destinations:core): 2.3.0 is
// served but needs navigation-compose 2.9 and Compose 1.7. Only the members the app calls.
package com.ramcosta.composedestinations.spec

import android.os.Bundle

interface TypedDestinationSpec<T> {
    fun argsFrom(bundle: Bundle?): T
}
