package app.startup2;

import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builds the view-model component of one hiltViewModel() call: a {@link ServiceRegistry} over the
 * graph and the view model's saved state. The lifecycle is required, as Hilt requires it, but no
 * view model of the graph reads it.
 */
public final class ViewModelBuilder implements ViewModelComponentBuilder {
    private final AppComponent component;
    private final ComponentModule retainedComponent;
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;

    public ViewModelBuilder(AppComponent component, ComponentModule retainedComponent) {
        this.component = component;
        this.retainedComponent = retainedComponent;
    }

    @Override
    public ViewModelBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
        return this;
    }

    @Override
    public ViewModelComponent build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        return new ServiceRegistry(component, retainedComponent, savedStateHandle);
    }
}
