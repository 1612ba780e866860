package shiftnetwork;

/** The module the shift network factories belong to (Hilt's @Module instance). */
public final class ShiftNetworkModule {
}
