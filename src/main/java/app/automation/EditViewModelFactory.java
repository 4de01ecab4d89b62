/*
 * Creates a new AutomationViewModel from the stored dependencies on every call, whatever class is
 * asked for. Because the cast is unchecked, a wrong T fails only where the caller uses the result.
 */
package app.automation;

public final class EditViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    public final AutomationDependencies provider;

    public EditViewModelFactory(AutomationDependencies provider) {
        this.provider = provider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends androidx.lifecycle.ViewModel> T create(Class<T> cls) {
        return (T) new AutomationViewModel(provider);
    }
}
