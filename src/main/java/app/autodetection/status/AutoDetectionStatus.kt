package app.autodetection.status

/**
 * Sent to the Dart side as its ordinal, so the order is part of the channel protocol.
 */
enum class AutoDetectionStatus { NONE, DOCUMENT_FOUND, NO_DOCUMENT, MOVE_CLOSER }
