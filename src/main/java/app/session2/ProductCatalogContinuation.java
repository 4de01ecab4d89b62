/*
 * Keeps an ApiClient across a suspension of CredentialStore.fetchCatalog and, on resume, stores
 * the value and re-enters fetchCatalog with itself.
 */
package app.session2;

import app.credentials.CredentialStore;
import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProductCatalogContinuation extends ContinuationImpl {

    public ApiClient L$0;
    public java.lang.Object result;
    public int label;
    public final CredentialStore owner;

    public ProductCatalogContinuation(CredentialStore owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // This continuation is the second argument here, between 0 and null.
        return owner.fetchCatalog(0, this, null);
    }
}
