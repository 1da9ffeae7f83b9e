package app.autodetection.model

import app.autodetection.status.AutoDetectionStatus
import com.vividsolutions.jts.geom.Polygon
import org.opencv.core.Point

/**
 * A document found in a mask: its corner points and polygon (null when none was found), whether it
 * fills enough of the frame, and the status to report.
 */
data class DetectionResult(
    val points: List<Point>?,
    val polygon: Polygon?,
    val isCloser: Boolean,
    val autoDetectionStatus: AutoDetectionStatus
)
