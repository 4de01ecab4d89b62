/*
 * Holds a kind code with an untyped target and a boolean flag, and each constructor fixes the kind
 * it builds. The Context constructor records whether the ActivityManager reports a low-RAM device
 * and sets target to AppContext. computeBufferSize and createConfig both cast target to
 * AppContext, so any other target throws ClassCastException.
 */
package app.editor

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.util.SparseBooleanArray
import app.message.cache.AppContext
import memory.MemoryConfig
import sizing.ConfigFactory
import sizing.snapshot

// One holder class serving several roles; `kind` tells which role `target` and `flag` play.
class ActionHolder {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    @JvmField
    var flag: Boolean = false

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(uri: Uri?, flag: Boolean, unused: Boolean) {
        kind = 4
        target = uri
        this.flag = flag
    }

    constructor(target: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.target = target
        this.flag = flag
    }

    constructor(context: Context) {
        kind = 11
        // getSystemService may return null or some other type, and either case leaves flag false.
        val systemService = context.getSystemService("activity")
        val manager: ActivityManager?
        if (systemService is ActivityManager) {
            manager = systemService
        } else {
            manager = null
        }
        flag = manager != null && manager.isLowRamDevice
        target = AppContext
    }

    constructor() {
        kind = 2
        target = SparseBooleanArray()
    }

    fun computeBufferSize(): Long {
        val limit = createConfig().limit
        val available = (target as AppContext).availableBytes()
        // A negative availability counts as 0, and a quarter of it is capped by the config limit.
        // For example, limit 100 and 1000 available gives min(100, 250) = 100, while -5 available
        // gives 0.
        return Math.min(limit, (if (available < 0L) 0L else available) / 4)
    }

    fun createConfig(): MemoryConfig {
        return ConfigFactory.create((target as AppContext).snapshot(), flag)
    }
}
