/*
 * Keeps the suspended state of QbotConnectorClient.submitApiKey: the form, one saved value and the
 * resumed result.
 */
package app.cytalio;

import app.feedback.UnexpectedStatusException;
import com.alnevio.mobile.features.qbot.QbotApiKeyForm;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiKeyFormContinuation2 extends ContinuationImpl {
    public final QbotConnectorClient owner;
    public QbotApiKeyForm form;
    public Object first;
    public Object result;
    public int mask;

    public ApiKeyFormContinuation2(QbotConnectorClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in mask marks resumption; submitApiKey is re-entered with null arguments
        // and this object in place of a new caller continuation.
        this.mask |= Integer.MIN_VALUE;
        return this.owner.submitApiKey(null, null, null, null, this);
    }
}
