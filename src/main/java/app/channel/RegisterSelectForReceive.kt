/*
 * Exposes the channel's select-receive registration method as an untyped RegistrationFunction
 * value.
 */
package app.channel

@Suppress("UNCHECKED_CAST")
internal val CHANNEL_ON_RECEIVE_REGISTER: RegistrationFunction =
    BufferedChannel<*>::registerSelectForReceive as RegistrationFunction
