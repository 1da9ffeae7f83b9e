/*
 * Plain value types for watermarks: a placement and opacity, plus an image path or a text style
 * with its own size, emphasis and TextAlign.
 */
package app.autodetection.model

/**
 * Dart's TextAlign, in its order: the channel sends the ordinal.
 */
enum class TextAlign { LEFT, RIGHT, CENTER, JUSTIFY, START, END }

data class TextWatermark(
    val isBold: Boolean,
    val text: String,
    val isItalic: Boolean,
    val isUnderline: Boolean,
    val textSize: Double,
    val align: TextAlign
)

/**
 * x, y, heightRatio and widthRatio are fractions of the canvas; alpha is 0..1. An image watermark
 * has imagePath, a text one textStyle.
 */
data class Watermark(
    val x: Double,
    val y: Double,
    val heightRatio: Double,
    val widthRatio: Double,
    val alpha: Double,
    val imagePath: String?,
    val textStyle: TextWatermark?
)
