/*
 * Declares an open MutableLiveData subclass, plus a debounce extension that relays a LiveData
 * through a MediatorLiveData and restarts a delay on each source change.
 */
package ck

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class MutableRequestLiveData<T> : MutableLiveData<T>()

/** Passes a value on only once it has stayed unchanged for [ms] milliseconds. */
fun <T> LiveData<T>.debounce(ms: Long, scope: CoroutineScope): LiveData<T> {
    val result = MediatorLiveData<T>()
    var job: Job? = null
    result.addSource(this) { value ->
        job?.cancel()
        // Each new value cancels the pending job. With ms 300 and values at 0, 100 and 500 ms, the
        // 0 value is dropped, the 100 value comes out at 400 and the 500 value at 800.
        job = scope.launch {
            delay(ms)
            result.value = value
        }
    }
    return result
}
