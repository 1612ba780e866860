/*
 * Exposes the channel's select-receive result processing as an untyped ProcessResultFunction.
 */
package app.channel

@Suppress("UNCHECKED_CAST")
internal val CHANNEL_ON_RECEIVE_PROCESS_RESULT: ProcessResultFunction =
    BufferedChannel<*>::processResultSelectReceive as ProcessResultFunction
