/*
 * An open MutableLiveData of any nullable value, for subclasses to extend.
 */
package livedata

import androidx.lifecycle.MutableLiveData

open class MutableRequestLiveData : MutableLiveData<Any?>()
