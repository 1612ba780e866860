package app.session

/** The kinds of session event (Firebase Sessions' EventType). */
enum class EventType { EVENT_TYPE_UNKNOWN, SESSION_START }

/** The session an event belongs to. */
data class SessionData(val sessionId: String, val firstSessionId: String, val sessionIndex: Int, val eventTimestampUs: Long)

/** The application an event comes from. */
data class ApplicationInfo(val appId: String, val deviceModel: String, val osVersion: String)
