package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotPage;

/**
 * Resume state for syncPage, which keeps the page and the resumed value.
 */
public final class ContinuationPage extends bc.c_2 {
    public Object result;
    public Object input;
    public QbotPage page;
    public Object data;
    public final PageRepository owner;
    public int labelBits;

    public ContinuationPage(PageRepository owner, bc.c_2 completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object n(Object value) {
        this.data = value;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.syncPage(null, null, this);
    }
}
