/*
 * Frame for QbotArtifactRepository.listArtifacts that keeps a QbotArtifactPage and state across
 * suspension; invokeSuspend saves the resumed value, sets the sign bit in label and calls
 * listArtifacts with a null argument and itself.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotArtifactPage;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListArtifactsContinuation extends ContinuationImpl {
    public QbotArtifactPage page;
    public Object result;
    public int label;
    public Object state;
    public final QbotArtifactRepository owner;

    public ListArtifactsContinuation(QbotArtifactRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.listArtifacts(null, this);
    }
}
