package app.session2

import app.model.ContentKind
import app.model.FileTypeDetector

/** The file's kind by its name (FileTypeDetector.classify). */
internal fun FileTypeDetector.detect(path: String): ContentKind = classify(path)

/** Whether the name gives a still or animated image. */
internal fun FileTypeDetector.isImagePath(path: String): Boolean =
    classify(path).let { it == ContentKind.IMAGE || it == ContentKind.ANIMATED_IMAGE }
