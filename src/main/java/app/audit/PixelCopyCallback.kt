package app.audit

import android.view.PixelCopy
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/** Records whether a pixel copy succeeded and releases the waiting thread. */
class PixelCopyCallback(
    val copied: Ref.BooleanRef,
    val latch: CountDownLatch,
) : PixelCopy.OnPixelCopyFinishedListener {

    /**
     * This runs on the handler passed to the request; the result is stored before the latch is
     * released so the waiting thread reads it.
     */
    override fun onPixelCopyFinished(copyResult: Int) {
        copied.element = copyResult == PixelCopy.SUCCESS
        latch.countDown()
    }
}
