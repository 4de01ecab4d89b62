/*
 * One-argument function that turns an Integer into a string through the view model's
 * languageManager.getString, returning whatever that call yields.
 */
package app.settings;

import kotlin.jvm.functions.Function1;

public final class IndexedLookup implements Function1 {

    public final int kind;
    public final NotificationSettingsViewModel viewModel;

    public IndexedLookup(NotificationSettingsViewModel notificationSettingsViewModel, int i) {
        this.kind = i;
        this.viewModel = notificationSettingsViewModel;
    }

    @Override
    public Object invoke(Object value) {
        // Both kinds run the same lookup. The argument must be an Integer: a null fails on
        // unboxing and any other type fails the cast.
        switch (this.kind) {
            case 0: {
                int i = (Integer) value;
                Object value2 = this.viewModel.languageManager.getString(i);
                return value2;
            }
            default: {
                int i = (Integer) value;
                Object notificationStatus = this.viewModel.languageManager.getString(i);
                return notificationStatus;
            }
        }
    }
}
