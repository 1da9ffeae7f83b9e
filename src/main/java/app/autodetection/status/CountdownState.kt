package app.autodetection.status

/**
 * Sent to the Dart side as its ordinal.
 */
enum class CountdownState { Three, Two, One, Cancelled }
