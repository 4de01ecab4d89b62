/*
 * Carries resumption state for PageRepository.syncPage, re-entering it with two null arguments and
 * itself when resumed.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotPage;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationPage extends ContinuationImpl {
    public Object result;
    public Object input;
    public QbotPage page;
    public Object data;
    public final PageRepository owner;
    public int labelBits;

    public ContinuationPage(PageRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The resumed outcome lands in data, not in result; result, input and page are never
        // written by this class.
        this.data = value;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.syncPage(null, null, this);
    }
}
