package app.channel

import kotlinx.coroutines.selects.SelectInstance

/**
 * The returned callback ignores its Throwable and reports the element using the select's context.
 */
internal fun createUndeliveredElementHandler(
    channel: BufferedChannel<*>,
    element: Any?,
    select: SelectInstance<*>
): (Throwable) -> Unit = { _ ->
    // The closed-channel marker is not an element, so there is nothing to report for it.
    if (element !== CHANNEL_CLOSED) channel.onUndeliveredElement?.callUndeliveredElement(element, select.context)
}
