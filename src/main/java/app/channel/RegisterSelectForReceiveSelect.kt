/*
 * Registration value for catching select receives; it reuses registerSelectForReceive unchanged.
 */
package app.channel

@Suppress("UNCHECKED_CAST")
internal val CHANNEL_ON_RECEIVE_CATCHING_REGISTER: RegistrationFunction =
    BufferedChannel<*>::registerSelectForReceive as RegistrationFunction
