// The kind of DomSnapshotCallback that R8 merged from the tcrash SDK (no registry serves it): its own callback that
// hands the bundle to the crash reporter. Out of the build; moved verbatim.
package app.ui

import android.os.Bundle
import com.taobao.android.tcrash.core.m_2

internal class DomSnapshotCallbackLibraryCopy(val target: Any?) {
    fun onReceiveValue(value: Any?) {
        m_2.a(target as m_2, value as Bundle?)
    }
}
