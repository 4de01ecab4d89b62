package app.sequences

import java.io.File

/*
 * Kotlin's file sequences under the names the Java frames call them by (R8 merged the stdlib's
 * sequence helpers; app.cytalio.CacheSizeJob totals the attachment cache through them).
 */

/** A lazy sequence of files (a directory walk, or a filtered one). */
class FileSequence(private val files: Sequence<File>) : Sequence<File> by files

/** An iterator over a [FileSequence]. */
class FileIterator(files: FileSequence) : Iterator<File> by files.iterator()

object Sequences {
    /** The files of [files] that [predicate] accepts, lazily. */
    @JvmStatic
    fun filter(files: FileSequence, predicate: (Any?) -> Any?): FileSequence = FileSequence(files.filter { predicate(it) == true })
}
