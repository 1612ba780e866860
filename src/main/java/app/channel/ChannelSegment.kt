package app.channel

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

/**
 * A segment of a channel's cell list. Each of its [SEGMENT_SIZE] cells holds an element and a state.
 */
internal class ChannelSegment(
    id: Long,
    prev: ChannelSegment?,
    private val channelOrNull: BufferedChannel<*>?,
    pointers: Int
) : Segment<ChannelSegment>(id, prev, pointers) {
    /**
     * Throws when the segment was created without a channel.
     */
    val channel: BufferedChannel<*> get() = channelOrNull!!

    override val numberOfSlots: Int get() = SEGMENT_SIZE
    // The element of cell i is stored at index 2i and its state at index 2i + 1.
    private val data = AtomicReferenceArray<Any?>(2 * SEGMENT_SIZE)

    // ########################
    // # Manipulation with data #
    // ########################

    // The volatile get operation of the i-th state.
    fun getState(index: Int): Any? = data[index * 2 + 1]
    // The volatile get operation of the i-th element.
    fun getElement(index: Int): Any? = data[index * 2]
    // The Compare-And-Set operation of the i-th state.
    fun casState(index: Int, from: Any?, to: Any?): Boolean = data.compareAndSet(index * 2 + 1, from, to)
    // The Get-And-Set operation of the i-th state.
    fun getAndSetState(index: Int, value: Any?) = data.getAndSet(index * 2 + 1, value)
    // Sets the i-th element.
    fun storeElement(index: Int, value: Any?) {
        data[index * 2] = value
    }
    // Sets the i-th state.
    fun setState(index: Int, value: Any?) {
        data[index * 2 + 1] = value
    }
    // Clears the i-th element of this segment for GC.
    fun cleanElement(index: Int) {
        data[index * 2] = null
    }
    // Gets the i-th element of this segment and clears it for GC.
    fun getAndCleanElement(index: Int) =
        getElement(index).also { cleanElement(index) }

    // ##########################
    // # Cancellation Procedure #
    // ##########################

    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // Sender cells are reported with their index shifted by SEGMENT_SIZE.
        val isSender = index >= SEGMENT_SIZE
        // For example, sender index SEGMENT_SIZE + 3 maps back to cell 3.
        val i = if (isSender) index - SEGMENT_SIZE else index
        // Read the element before the state changes, since a successful CAS is followed by
        // clearing it.
        val element = getElement(i)
        while (true) { // CAS loop
            val state = getState(i)
            when {
                // Only a waiting cell is swapped for an interrupted marker; if the CAS loses, the
                // loop rereads the state.
                state is Waiter || state is WaiterNode -> {
                    val instead = if (isSender) INTERRUPTED_SEND else INTERRUPTED_RCV
                    if (casState(i, state, instead)) {
                        cleanElement(i)
                        // Receiver cancellations also tell the channel which cell was freed.
                        markCleaned(i, !isSender)
                        if (isSender) {
                            // Only a cancelled sender reports its element as undelivered.
                            channel.onUndeliveredElement?.callUndeliveredElement(element, context)
                        }
                        return
                    }
                }
                // Already interrupted: clear the element, and for a sender, report it.
                state === INTERRUPTED_SEND || state === INTERRUPTED_RCV -> {
                    cleanElement(i)
                    if (isSender) channel.onUndeliveredElement?.callUndeliveredElement(element, context)
                    return
                }
                // The cell is being changed concurrently; read its state again.
                state === IN_BUFFER || state === RESUMING_BY_RCV -> continue
                // Cells already received, buffered or closed need no cleanup.
                state === DONE_RCV || state === BUFFERED -> return
                state === CHANNEL_CLOSED -> return
                else -> {
                    // Any other state breaks the cell-state rules and throws
                    // IllegalStateException.
                    error("unexpected state: $state")
                }
            }
        }
    }

    // When isContinuation is set, the channel is told which of its cells was cleaned.
    fun markCleaned(index: Int, isContinuation: Boolean) {
        // Global cell index: in segment 2, cell 5 is 2 * SEGMENT_SIZE + 5.
        if (isContinuation) channel.onSlotCleaned(id * SEGMENT_SIZE + index)
        tryRemove()
    }
}
