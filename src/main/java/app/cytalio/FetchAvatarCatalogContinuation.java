/*
 * Frame for QbotRepository.fetchAvatarCatalog holding a repository, state and a String id across
 * suspension; on resume it saves the result and calls fetchAvatarCatalog again with a null
 * argument and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAvatarCatalogContinuation extends ContinuationImpl {
    public QbotRepository repository;
    public Object state;
    public Object result;
    public String id;
    public int label;
    public final QbotRepository owner;

    public FetchAvatarCatalogContinuation(QbotRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchAvatarCatalog(null, this);
    }
}
