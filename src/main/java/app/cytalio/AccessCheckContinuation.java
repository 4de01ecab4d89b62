package app.cytalio;

import app.auth3.CacheGenerationKey;
import com.alnevio.mobile.features.qbot.QbotAccessResponse;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for the static resolveAccess; the many fields keep that call's locals.
 */
public final class AccessCheckContinuation extends ContinuationImpl {

  public AccessCheckContinuation(QbotRepository qbotRepository, ContinuationImpl continuation) {
    super(continuation);
    this.owner2 = qbotRepository;
  }

  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.flags |= Integer.MIN_VALUE;
    // Re-entry passes placeholder arguments because resolveAccess restores the real ones from this
    // frame.
    return QbotRepository.resolveAccess(owner2, null, null, false, false, this);
  }

  public Object result;

  public int flags;

  public CacheGenerationKey api;

  public final QbotRepository owner2;

  public boolean flagD;

  public QbotAccessResponse response;

  public QbotRepository owner;

  public int attempt;

  public String name;

  public boolean flagB;

  public boolean flagC;

  public boolean flagA;
}
