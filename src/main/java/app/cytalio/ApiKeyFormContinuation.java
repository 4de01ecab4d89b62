package app.cytalio;

import app.feedback.UnexpectedStatusException;
import com.alnevio.mobile.features.qbot.QbotApiKeyForm;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for submitApiKey; form and apiKey keep that call's locals across suspension.
 */
public final class ApiKeyFormContinuation extends ContinuationImpl {

  public ApiKeyFormContinuation(QbotRepository qbotRepository, ContinuationImpl continuation) {
    super(continuation);
    this.owner = qbotRepository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit tells submitApiKey it is resuming this frame, not starting anew.
    this.flags |= Integer.MIN_VALUE;
    return owner.submitApiKey(null, null, this);
  }

  public Object state;

  public int flags;

  public final QbotRepository owner;

  public Object result;

  public QbotApiKeyForm form;

  public String apiKey;
}
