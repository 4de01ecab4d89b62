/*
 * Keeps the native-crash and ANR tombstones that xCrash writes under the app's files directory,
 * and moves them between three folders. initXcrash creates the folders and points xCrash at
 * pending. markUploading moves chosen files into a fresh batch folder under uploading. A batch is
 * later closed by commitBatch, which moves its native files back to pending, or by retainBatch,
 * which moves them to retained. Both then delete the batch folder and trim pending to its three
 * newest native and three newest ANR tombstones.
 */
package app.diagnostics

import android.content.Context
import app.auth3.AuthSessionInitializer
import xcrash.XCrash
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal class NativeCrashStore(
    context: Context,
    private val environment: AuthSessionInitializer,
) {
    private val appContext = context.applicationContext
    /**
     * Guards initXcrash so xCrash is set up at most once per instance.
     */
    private val initialized = AtomicBoolean(false)
    val pendingDir = File(context.filesDir, "diagnostics/native_crash/pending")
    val uploadingDir = File(context.filesDir, "diagnostics/native_crash/uploading")
    val retainedDir = File(context.filesDir, "diagnostics/native_crash/retained")

    /**
     * Keeps the three newest of each kind by lastModified and deletes the rest. It also removes
     * empty batch folders left under uploading.
     */
    fun purgeStaleFiles() {
        listCrashFiles(pendingDir, NATIVE_EXT)
            .drop(3)
            .forEach { it.delete() }
        listCrashFiles(pendingDir, ANR_EXT)
            .drop(3)
            .forEach { it.delete() }
        (uploadingDir.listFiles().orEmpty()
            .filter { it.isDirectory && it.listFiles().isNullOrEmpty() })
            .forEach { it.deleteRecursively() }
    }

    fun initXcrash(): Int {
        // A repeat call returns 0 without touching xCrash, the same value the null-context path
        // returns.
        if (!initialized.compareAndSet(false, true)) return 0
        val context = appContext ?: return 0
        pendingDir.mkdirs()
        uploadingDir.mkdirs()
        retainedDir.mkdirs()
        // Native crashes and ANRs go to pendingDir; the Java crash handler is off (the app's own
        // handler records those), logcat is cut to the main buffer's last 50 lines and at most
        // three tombstones of each kind are kept.
        val config = XCrash.InitParameters()
            .setAppVersion("2.0.1")
            .setLogDir(pendingDir.absolutePath)
            .setLogFileMaintainDelayMs(1000)
            .disableJavaCrashHandler()
            .setJavaLogCountMax(3)
            .setJavaLogcatSystemLines(0)
            .setJavaLogcatEventsLines(0)
            .setJavaLogcatMainLines(50)
            .setJavaDumpAllThreadsCountMax(10)
            .enableNativeCrashHandler()
            .setNativeLogCountMax(3)
            .setNativeLogcatSystemLines(0)
            .setNativeLogcatEventsLines(0)
            .setNativeLogcatMainLines(50)
            .setNativeDumpElfHash(false)
            .setNativeDumpMap(false)
        // Returns xCrash's own init result code, which ConfigHolder logs.
        return XCrash.init(
            context,
            config,
        )
    }

    /**
     * Returns a batch's native tombstones to pending under a name that does not collide. Any other
     * file is skipped and is removed when the batch folder is deleted. A failed rename falls back
     * to copy-then-delete, and a failed copy is swallowed, leaving the file in the batch folder.
     */
    fun commitBatch(batch: NativeCrashBatch) {
        pendingDir.mkdirs()
        batch.files.forEach { file ->
            if (!file.exists() || !file.name.endsWith(NATIVE_EXT)) return@forEach
            val target = pendingDir.uniqueFile(file.name)
            if (!file.renameTo(target)) {
                kotlin.runCatching {
                    file.copyTo(target, false)
                    file.delete()
                }
            }
        }
        File(uploadingDir, batch.batchId).deleteRecursively()
        purgeStaleFiles()
    }

    /**
     * Like commitBatch, but it keeps every existing file of the batch, ANR ones included, in
     * retained. Retained is then cut to its five newest non-empty native tombstones.
     */
    fun retainBatch(batch: NativeCrashBatch) {
        retainedDir.mkdirs()
        batch.files.forEach { file ->
            if (!file.exists()) return@forEach
            val target = retainedDir.uniqueFile(file.name)
            if (!file.renameTo(target)) {
                kotlin.runCatching {
                    file.copyTo(target, false)
                    file.delete()
                }
            }
        }
        File(uploadingDir, batch.batchId).deleteRecursively()
        listCrashFiles(retainedDir, NATIVE_EXT).drop(5).forEach { it.delete() }
        purgeStaleFiles()
    }

    /** Creates the pending, uploading and retained directories. */
    fun ensureDirectories() {
        pendingDir.mkdirs()
        uploadingDir.mkdirs()
        retainedDir.mkdirs()
    }

    /**
     * Moves [files] into a new batch directory under uploading, so no second run claims them; null when none could be
     * moved.
     */
    fun markUploading(files: List<File>): NativeCrashBatch? {
        val batchId = java.util.UUID.randomUUID().toString()
        val batchDir = File(uploadingDir, batchId)
        // mkdirs returns false if the folder cannot be made or already exists. Either way nothing
        // is moved and the call returns null.
        if (!batchDir.mkdirs()) return null
        val moved = ArrayList<File>()
        files.forEach { file ->
            val target = File(batchDir, file.name)
            // A file that fails to rename stays where it was and is left out of the batch.
            if (file.renameTo(target)) moved += target
        }
        if (moved.isEmpty()) {
            batchDir.deleteRecursively()
            return null
        }
        return NativeCrashBatch(batchId, moved)
    }

    /** The pending ANR tombstones, newest first. */
    fun exportAnrFiles(): List<File> = listCrashFiles(pendingDir, ANR_EXT)

    /**
     * Picks a free name in this folder by inserting _1, _2 and so on before a known tombstone
     * extension, or before the last dot-part of any other name.
     */
    private fun File.uniqueFile(name: String): File {
        val base = File(this, name)
        if (!base.exists()) return base
        var index = 1
        val ext = listOf(NATIVE_EXT, ANR_EXT).firstOrNull { name.endsWith(it) } ?: ("." + name.substringAfterLast('.', ""))
        val stem = if (name.endsWith(ext)) name.removeSuffix(ext) else name
        while (true) {
            // "tombstone_a.native.xcrash" becomes "tombstone_a_1.native.xcrash"; a name without a
            // dot gets "name_1." with a trailing dot.
            val candidate = File(this, stem + "_$index" + ext)
            if (!candidate.exists()) return candidate
            index += 1
        }
    }

    /** Native crashes and ANRs both land in [pendingDir] (xCrash's log dir). */
    val nativeDir: File get() = pendingDir
    val anrDir: File get() = pendingDir

    fun listNativeCrashFiles(): List<File> = listPendingNativeCrashes(this)

    fun findFilesWithSuffix(directory: File, suffix: String): List<File> = listCrashFiles(directory, suffix)

    companion object {
        const val NATIVE_EXT = ".native.xcrash"
        const val ANR_EXT = ".anr.xcrash"

        // At most the three newest pending native tombstones.
        fun listPendingNativeCrashes(store: NativeCrashStore): List<File> =
            listCrashFiles(store.pendingDir, NATIVE_EXT).take(3)

        // Counts only non-empty regular files named tombstone_ with the given extension, newest
        // first. A missing or unreadable folder gives an empty list.
        fun listCrashFiles(
            directory: File,
            extension: String,
        ): List<File> = directory.listFiles().orEmpty()
            .filter { it.isFile && it.name.startsWith("tombstone_") && it.name.endsWith(extension) && it.length() > 0L }
            .sortedByDescending { it.lastModified() }
    }
}
