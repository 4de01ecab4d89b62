// Copies of libraries' internals that R8 merged into ActionHolder (app/editor/ActionHolder.kt); the libraries' own
// classes do this work, and no project file constructs these roles (the project constructs kind 11, the QBot window's
// memory sizing, and the three-argument form). Out of the build (listed in repeats.txt). Compose foundation's
// scrollable nested-scroll connection (post-scroll and post-fling), media3's FlagSet builder, appcompat's
// ToolbarActionBar menu callbacks, Play services' sign-in hub result listener, Play measurement's flag values, a proxy
// host:port parser, and the constructors of those roles.
package app.editor

import android.text.TextUtils
import android.util.SparseBooleanArray
import androidx.appcompat.widget.ActionMenuView
import app.ToolbarBar
import app.cache.CacheAdapter
import app.cytalio.ColumnLists
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.internal.measurement.H1_2
import config.OptionSet
import coroutines.Resumable
import flags.FlagCollection
import gestures.FlingContinuation
import androidx.compose.foundation.gestures.ScrollLogic
import hosts.HostInfo
import lambdas.ResumableImpl
import network.handler.Lock
import menu.MenuCallback
import menu.MenuData
import nestedscroll.ScrollConnection
import proxy.ProxyAddress
import results.ResultUtils
import source.SourceFactory
import suspension.SuspendState
import velocity.VelocityValue

internal class ActionHolderLibraryCopies : androidx.lifecycle.I_2, MenuCallback, ScrollConnection {

    private var kind: Int = 0
    private var flag: Boolean = false
    private var target: Any? = null

    constructor(factory: SourceFactory?, options: OptionSet?) {
        kind = 10
        flag = false
        // Both arguments are ignored; every holder of this kind gets a fresh Lock(2).
        target = Lock(2)
    }

    constructor(hostInfo: HostInfo?, adapter: CacheAdapter?) {
        kind = 1
        flag = false
        target = adapter
    }

    constructor(toolbarBar: ToolbarBar?) {
        kind = 5
        target = toolbarBar
    }

    /**
     * Only when flag is set and no other scroll is in progress is the leftover delta fed back into
     * the scrollable; otherwise nothing is consumed.
     */
    override fun onPostScroll(consumed: Long, available: Long, source: Int): Long {
        if (flag) {
            val logic = target as ScrollLogic
            if (!logic.scrollableState.isScrollInProgress()) {
                return logic.toOffset(
                    logic.reverseIfNeeded(
                        logic.scrollableState.dispatchRawDelta(
                            logic.reverseIfNeeded(logic.toSingleAxis(available))
                        )
                    )
                )
            }
        }
        return 0L
    }

    override fun onPostFling(consumed: Long, available: Long, continuation: Resumable?): Any? {
        var availableVelocity = available
        // Reuse the caller's frame when resuming, otherwise start a new one.
        val frame: FlingContinuation =
            if (continuation is FlingContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                continuation
            } else {
                FlingContinuation(this, continuation as ResumableImpl?)
            }
        var result = frame.result
        val suspended = SuspendState.COROUTINE_SUSPENDED
        val remaining: Long
        when (frame.label) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                var left = 0L
                if (flag) {
                    val logic = target as ScrollLogic
                    val velocityLeft: Long
                    // While a fling is already running none of the velocity is used, so all of it
                    // is handed back to the parent.
                    if (logic.isFlinging) {
                        velocityLeft = 0L
                    } else {
                        // Saved in the frame because after suspension the original argument is
                        // gone and state 1 needs it to compute the remainder.
                        frame.available = availableVelocity
                        frame.label = 1
                        result = logic.doFlingAnimation(availableVelocity, frame)
                        if (result === suspended) {
                            return suspended
                        }
                        velocityLeft = (result as VelocityValue).packed
                    }
                    // Returns the velocity this logic consumed, e.g. 1000 available with 300 left
                    // over gives 700.
                    left = VelocityValue.minus(availableVelocity, velocityLeft)
                }
                remaining = left
            }
            1, 2 -> {
                availableVelocity = frame.available
                ResultUtils.throwOnFailure(result)
                val velocityLeft = (result as VelocityValue).packed
                remaining = VelocityValue.minus(availableVelocity, velocityLeft)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return VelocityValue(remaining)
    }

    fun append(i1: Int) {
        // Appending after build() fails the state check, so a built collection never changes under
        // its owner.
        ColumnLists.checkState(!flag)
        (target as SparseBooleanArray).append(i1, true)
    }

    fun build(): FlagCollection {
        ColumnLists.checkState(!flag)
        // Marks the builder used; a second build() fails the check above.
        flag = true
        return FlagCollection(target as SparseBooleanArray)
    }


    /**
     * Synchronized so host and port are always written as a pair and never seen half-updated.
     */
    @Synchronized
    fun parseHostPort(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            val s2 = s!!.trim()
            // Only the first colon splits the text; everything after it must parse as an integer
            // or parseInt throws.
            var indexOf = s2.indexOf(":")
            if (indexOf != -1) {
                val s3 = s2.substring(0, indexOf)
                indexOf++
                val parseInt = Integer.parseInt(s2.substring(indexOf, s2.length))
                // An empty host or a port of zero or below leaves the previous address unchanged.
                if (!TextUtils.isEmpty(s3) && parseInt > 0) {
                    val address = target as ProxyAddress
                    address.host = s3
                    address.port = parseInt
                }
            }
        }
    }

    fun newLongValue(l1: Long, s: String?): H1_2 {
        val l2: Long? = l1
        val g = H1_2.g
        return H1_2(this, s, l2, 0)
    }

    fun newStringValue(s: String?, s2: String?): H1_2 {
        val g = H1_2.g
        return H1_2(this, s, s2, 3)
    }

    fun newBooleanValue(s: String?, z: Boolean): H1_2 {
        val b1: Boolean? = z
        val g = H1_2.g
        return H1_2(this, s, b1, 1)
    }

    override fun onMenuClosed(menu: MenuData?, allMenusAreClosing: Boolean) {
        val bar = target as ToolbarBar
        // Guards against re-entry: hiding the overflow menu can call back into this method while
        // it is still running.
        if (flag) {
            return
        }
        flag = true
        val menuView: ActionMenuView? = bar.decorToolbar.toolbar.a
        if (menuView != null) {
            val presenter = menuView.t
            if (presenter != null) {
                presenter.hideOverflowMenu()
                val popup = presenter.subMenuPopup
                if (popup != null && popup.isShowing()) {
                    popup.popup.dismiss()
                }
            }
        }
        // Panel id 108 is passed to the window callback on both open and close, so the two stay
        // paired.
        bar.windowCallback.onPanelClosed(108, menu)
        // Cleared only after the window callback returns, so a nested close during it is ignored.
        flag = false
    }

    override fun l(o: Any?) {
        val adapter = target as CacheAdapter
        val activity = adapter.owner as SignInHubActivity
        activity.setResult(activity.d, activity.e)
        activity.finish()
        // Set after finish(), marking that the result has already been delivered.
        flag = true
    }

    override fun onMenuOpened(menu: MenuData?): Boolean {
        (target as ToolbarBar).windowCallback.onMenuOpened(108, menu)
        return true
    }

    override fun toString(): String {
        return when (kind) {
            1 -> (target as CacheAdapter).toString()
            // In role 8 the flag replaces the target's text with a fixed marker.
            8 -> if (flag) "FALL_THROUGH" else target.toString()
            else -> super.toString()
        }
    }
}
