/*
 * View model owner with its own new, empty ViewModelStore that borrows the default factory and
 * creation extras from another owner. View models made through it are therefore kept in this
 * store, apart from that owner's store.
 */
package app.settings;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelOwner implements ViewModelStoreOwner, HasDefaultViewModelProviderFactory {

    public final ViewModelStore viewModelStore;
    public final ViewModelProvider.Factory viewModelProviderFactory;
    public final CreationExtras creationExtras;

    public ViewModelOwner(HasDefaultViewModelProviderFactory fragment) {
        this.viewModelStore = new ViewModelStore();
        // The factory and extras are read once here, so later changes in the source owner are not
        // seen.
        this.viewModelProviderFactory = fragment.getDefaultViewModelProviderFactory();
        this.creationExtras = fragment.getDefaultViewModelCreationExtras();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return this.viewModelProviderFactory;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return this.creationExtras;
    }
}
