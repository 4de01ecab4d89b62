// Kinds of ArgLambda that wait on classes or members no built file holds (the built class keeps kinds 1).
// Out of the build; moved verbatim.
// Kind 2 went back (NavigationController.Target is app.navigation.LaunchMode, names.tsv).
package app.ui

import android.view.View
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavOptionsBuilder
import app.chat.ArgLambda3
import app.chat.ChatViewModel
import app.chat.ClientPlatform
import app.chat.matchesPlatform
import app.chat.shouldOpen
import app.model.EnvironmentType
import app.model.DeliveredArtifactFile
import app.model.RemoteEnvironment
import app.navigation.NavigationController
import app.cytalio.QbotItemState
import app.cytalio.QbotMode
import app.session3.PagingWindowController
import app.telemetry.TechnicalAttributes
import kotlin.jvm.internal.Ref

// Shared one-argument function object; caseIndex selects the behaviour that runs.
class ArgLambdaUncalledKinds(
    val captured: Any?,
    val flag: Boolean,
    val caseIndex: Int,
) : (Any?) -> Any? {

    /**
     * Takes the same three values with flag first and fills the same fields.
     */
    constructor(flag: Boolean, captured: Any?, caseIndex: Int) : this(captured, flag, caseIndex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            // Calls prepareView only when flag is set and the view is non-null, yet returns
            // EffectDisposal(1) in every case.
            0 -> {
                val view = captured as View?
                arg as DisposableEffectScope
                if (flag && view != null) {
                    prepareView(view)
                }
                EffectDisposal(1)
            }
            3 -> {
                val ref = captured as Ref.ObjectRef<Int?>
                val state = arg as QbotItemState
                val mode = if (flag) QbotMode.Working else QbotMode.Resting
                // A set ref value is kept when the profile's mode differs from the one flag
                // selects, including when controlProfile is null; otherwise selectedValue stays.
                // Example: flag true selects Working, ref holds 5 and the profile is Resting,
                // giving selectedValue 5. isSaving is cleared either way.
                val value = if (ref.element != null && state.controlProfile?.mode != mode) {
                    ref.element
                } else {
                    state.selectedValue
                }
                state.copy(isSaving = false, selectedValue = value)
            }
            4 -> {
                val account = captured as EnvironmentType?
                val env = arg as RemoteEnvironment
                val envAccount = env.account
                // Returns false when flag is set and the environment's account matches no
                // ClientPlatform. Otherwise the result is false only for a DESKTOP match whose
                // account differs from a non-null captured account.
                if (flag && ClientPlatform.entries.none { matchesPlatform(it, envAccount) }) {
                    false
                } else {
                    !matchesPlatform(ClientPlatform.DESKTOP, envAccount) || account == null || envAccount == account
                }
            }
            5 -> {
                val viewModel = captured as ChatViewModel
                arg as DisposableEffectScope
                // Writes only when isActive actually changes, and each such change also resets
                // isSettled to false.
                if (viewModel.isActive != flag) {
                    viewModel.isActive = flag
                    viewModel.isSettled = false
                }
                ArgLambda3(3, viewModel)
            }
            6 -> {
                val callback = captured as (DeliveredArtifactFile) -> Unit
                val file = arg as DeliveredArtifactFile
                // The file reaches the callback only when shouldOpen accepts it for this flag.
                if (shouldOpen(flag, file)) {
                    callback.invoke(file)
                }
                Unit
            }
            else -> {
                // Every caseIndex not matched above lands here and tags pagination telemetry.
                val controller = captured as PagingWindowController
                val attributes = arg as TechnicalAttributes
                attributes.putString("load_kind", "pagination")
                attributes.putString("pagination_direction", "older")
                val dataSource = controller.pageCache
                // The test reads as (cache non-null and non-empty) or flag. An empty or null cache
                // with flag false gives network, while flag true gives cache regardless of the
                // cache.
                attributes.putString("data_source", if (dataSource != null && !dataSource.isEmpty() || flag) "cache" else "network")
                Unit
            }
        }
    }
}
