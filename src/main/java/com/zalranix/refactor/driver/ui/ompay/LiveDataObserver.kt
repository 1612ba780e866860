/*
 * Adapts a plain lambda to a LiveData Observer, with equality and hash following the wrapped
 * lambda, so two wrappers of one lambda compare equal.
 */
package com.zalranix.refactor.driver.ui.ompay

import androidx.lifecycle.Observer

internal class LiveDataObserver<T>(private val function: ((T) -> Unit)) : Observer<T> {

    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        return (other is LiveDataObserver<*>) && (other.function == function)
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
