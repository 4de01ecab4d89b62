package app.cytalio;

import app.cache2.Scope2;

/**
 * Continuation for storeItems, keeping item and owner between suspensions.
 */
public final class ResumeStateNine extends bc.c_2 {
    public final PageRepository host;
    public Scope2 item;
    public PageRepository owner;
    public Object result;
    public int label;

    public ResumeStateNine(PageRepository host, bc.c_2 completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks a resumption of storeItems.
        this.label |= Integer.MIN_VALUE;
        return this.host.storeItems(null, null, this);
    }
}
