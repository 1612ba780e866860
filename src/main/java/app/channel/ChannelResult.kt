package app.channel

/**
 * The result of an attempt to send or receive an element through a channel: either a value,
 * a failure, or a failure caused by the channel being closed.
 */
@JvmInline
public value class ChannelResult<out T> internal constructor(
    private val holder: Any?
) {
    /**
     * Returns `true` if this instance represents a successful operation result in the channel.
     */
    public val isSuccess: Boolean get() = holder !is Failed

    /**
     * Returns `true` if this failure was caused by the channel being closed.
     * In that case [exceptionOrNull] returns the closing cause, or `null` if the channel was closed normally.
     */
    public val isClosed: Boolean get() = holder is Closed

    /**
     * Returns the encapsulated value if this instance represents a successful channel operation,
     * or `null` otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    public fun getOrNull(): T? = if (holder is Failed) null else holder as T

    /**
     * Returns the encapsulated closing cause if this instance represents a failed channel operation
     * or `null` otherwise.
     * The returned value is `null`, not only when this instance represents a successful operation,
     * but also when the channel was closed normally.
     * To check whether this is a failure caused by channel closing, use the [isClosed] property.
     */
    public fun exceptionOrNull(): Throwable? = (holder as? Closed)?.cause

    /**
     * Only Closed prints without the Value(...) wrapper.
     */
    override fun toString(): String = if (holder is Closed) holder.toString() else "Value($holder)"

    /**
     * Plain failure marker. The holder's type alone tells success from failure, so successful
     * values may be null.
     */
    public open class Failed {
        override fun toString(): String = "Failed"
    }

    /**
     * Closed extends Failed, so a closed result also has isSuccess false and getOrNull null; only
     * Closed carries a cause.
     */
    public class Closed(
        @JvmField public val cause: Throwable?
    ) : Failed() {
        /**
         * Closed results compare by cause, so two normal closes with a null cause are equal.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * Kept consistent with equals: a null cause hashes to 0.
         */
        override fun hashCode(): Int = cause?.hashCode() ?: 0
        override fun toString(): String = "Closed($cause)"
    }

    /**
     * Factory functions for channel operation results.
     */
    public companion object {
        /**
         * Creates a [ChannelResult] from the result of a channel operation which is successful.
         */
        public fun <T> success(value: T): ChannelResult<T> = ChannelResult(value)

        /**
         * One shared instance serves every plain failure because Failed holds no data.
         */
        private val FAILED = Failed()

        /**
         * Creates a [ChannelResult] from the result of a channel operation on the open channel
         * that failed because the operation cannot be performed at this moment.
         */
        public fun <T> failure(): ChannelResult<T> = ChannelResult(FAILED)

        /**
         * Creates a [ChannelResult] from the result of the channel operation on the closed channel.
         * If the channel was closed with some cause (exception), then this exception should be passed as a [cause]. Otherwise,
         * if the channel was closed normally, `cause = null` can be passed.
         */
        public fun <T> closed(cause: Throwable?): ChannelResult<T> = ChannelResult(Closed(cause))
    }
}
