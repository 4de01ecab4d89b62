/*
 * Resolves the ViewModelStoreOwner for a composition. An owner provided through the composition
 * local takes priority; otherwise the owner attached to the current View's tree is used.
 */
package app.ui.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

object ViewModelStoreUtils {

    /**
     * Defaults to null; being static, providing a new owner recomposes the whole subtree below it.
     */
    val LocalViewModelStoreOwner = staticCompositionLocalOf<ViewModelStoreOwner?>(NullSupplier)

    @Composable
    fun currentViewModelStoreOwner(): ViewModelStoreOwner? {
        return LocalViewModelStoreOwner.current ?:
        LocalView.current.let {
            it.findViewTreeViewModelStoreOwner()
        }
    }

    fun getViewModelStore(viewModelStoreOwner: ViewModelStoreOwner): ProvidedValue<*> {
        return LocalViewModelStoreOwner.provides(viewModelStoreOwner)
    }

}
