/*
 * Exposes the channel's catching select-receive result processing as an untyped
 * ProcessResultFunction.
 */
package app.channel

@Suppress("UNCHECKED_CAST")
internal val CHANNEL_ON_RECEIVE_CATCHING_PROCESS_RESULT: ProcessResultFunction =
    BufferedChannel<*>::processResultSelectReceiveCatching as ProcessResultFunction
