/*
 * Holds the resume state for storeItems on the host page repository, with Scope2 item and owner
 * slots. Resuming stores the result, sets the top bit of label and re-enters storeItems with two
 * nulls and itself.
 */
package app.cytalio;

import app.cache2.Scope2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStateNine extends ContinuationImpl {
    public final PageRepository host;
    public Scope2 item;
    public PageRepository owner;
    public Object result;
    public int label;

    public ResumeStateNine(PageRepository host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.storeItems(null, null, this);
    }
}
