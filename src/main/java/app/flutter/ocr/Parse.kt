/*
 * Each piece is trimmed before it is parsed. An empty or non-numeric piece throws
 * NumberFormatException, so a trailing delimiter makes the whole parse fail.
 */
package app.flutter.ocr

/** "1, 3,960" with "," gives [1, 3, 960]. */
fun parseLongsFromString(text: String, delimiter: String): LongArray =
    text.split(delimiter).map { it.trim().toLong() }.toLongArray()

fun parseFloatsFromString(text: String, delimiter: String): FloatArray =
    text.split(delimiter).map { it.trim().toFloat() }.toFloatArray()
