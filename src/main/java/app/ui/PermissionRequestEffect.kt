package app.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import app.navigation.DialogHost

/**
 * The permission dialog's effect: registers the prompt with the dialog host under [key] and, when
 * the effect leaves, takes it down again. Kind 1 is the only kind.
 */
class PermissionRequestEffect(
    private val host: DialogHost,
    private val key: String,
    private val owner: Context,
    private val prompt: State<PermissionPurposeModel>,
    private val kind: Int,
) : (DisposableEffectScope) -> Any {
    override fun invoke(scope: DisposableEffectScope): Any {
        host.register(key, owner, prompt)
        return scope.onDispose { host.unregister(key) }
    }
}
