package app.ui.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

// Default for [ViewModelStoreUtils.LocalViewModelStoreOwner]: no owner is provided.
object NullSupplier : () -> ViewModelStoreOwner? {
    /**
     * Always yields null, so the local falls back to the view tree.
     */
    override fun invoke(): ViewModelStoreOwner? = null
}
