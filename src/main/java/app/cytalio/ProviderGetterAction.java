/*
 * Callback that returns the value from the lazy holder's provider. Every kind, including unknown
 * ones, gives the same result, and nothing is cached here.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import app.lazy.LazyKeyProvider;

public final class ProviderGetterAction implements Function0 {
    public final int kind;
    public final LazyKeyProvider holder;

    public ProviderGetterAction(LazyKeyProvider lazyKeyProvider, int i10) {
        this.kind = i10;
        this.holder = lazyKeyProvider;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.holder.provider.get();
            case 1:
                return this.holder.provider.get();
            default:
                return this.holder.provider.get();
        }
    }
}
