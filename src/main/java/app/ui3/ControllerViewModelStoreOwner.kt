package app.ui3

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController

/** ViewModelStoreOwner with its own store, bound to a detail-stack controller. */
class ControllerViewModelStoreOwner(val controller: NavController) : ViewModelStoreOwner {
    /**
     * Each owner creates a fresh store, so view models are never shared between controllers.
     */
    override val viewModelStore: ViewModelStore = ViewModelStore()
}
