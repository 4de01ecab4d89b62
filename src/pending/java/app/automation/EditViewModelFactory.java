package app.automation;

/**
 * Creates a new edit view model on each call and ignores the requested class.
 */
public final class EditViewModelFactory implements androidx.lifecycle.h0_2 {
    public final AutomationDependencies provider;

    public EditViewModelFactory(AutomationDependencies provider) {
        this.provider = provider;
    }

    @Override
    public final androidx.lifecycle.ViewModel a(Class cls) {
        return new AutomationViewModel(provider);
    }
}
