// Actions of SsoWebViewActionProvider (app/auth3/SsoWebViewActionProvider.kt) that no file constructs: the entry point's
// log service and SSO repository lookups (action 0, the SSO login helper, is back in the class), which nothing reads; moved here line for line, out of the
// build (listed in repeats.txt). Action 2 (the analytics logger, SsoWebViewAnalytics) and the default (the top bar's
// close) stay.
package app.auth3

import android.content.Context
import H8.SsoRepository
import M8.LogService
import dagger.hilt.android.EntryPointAccessors

internal class SsoWebViewActionProviderUncalled(
    private val activity: SSOWebViewActivity,
    private val action: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (action) {
            1 -> {
                val applicationContext: Context = activity.applicationContext
                val logService: LogService =
                    EntryPointAccessors.fromApplication(applicationContext, SsoWebViewEntryPoint::class.java).logService()
                return logService
            }
            3 -> {
                val applicationContext: Context = activity.applicationContext
                val ssoRepository: SsoRepository =
                    EntryPointAccessors.fromApplication(applicationContext, SsoWebViewEntryPoint::class.java).ssoRepository()
                return ssoRepository
            }
            else -> return Unit
        }
    }
}
