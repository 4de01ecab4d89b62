/*
 * Holds one static composition local whose default value comes from DefaultValueSupplier(17);
 * getInstance returns that same object.
 */
package app.chat;

import app.cytalio.DefaultValueSupplier;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class CacheHolder {

    public static final ProvidableCompositionLocal local = CompositionLocalKt.staticCompositionLocalOf(new DefaultValueSupplier(17));

    public static final ProvidableCompositionLocal getInstance() {
        return local;
    }
}
