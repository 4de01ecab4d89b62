package app.io

import app.sequences.FileSequence
import java.io.File

/** Kotlin's file walk under the name the Java frames call it by. */
object FileUtil {
    /** [dir] and everything under it, top-down, lazily. */
    @JvmStatic
    fun walk(dir: File): FileSequence = FileSequence(dir.walk())
}
