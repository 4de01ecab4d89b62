package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfile;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume point for loadProfileBundle; file, state and profile hold that call's locals.
 */
public final class FileContinuation extends ContinuationImpl {

  public FileContinuation(ProfileRepository kotlinModule, ContinuationImpl continuation) {
    super(continuation);
    this.owner = kotlinModule;
  }

  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks a resumed call.
    this.flags |= Integer.MIN_VALUE;
    return owner.loadProfileBundle(null, this);
  }

  public File file;

  public QbotProfileRepository state;

  public int flags;

  public final ProfileRepository owner;

  public QbotProfile profile;

  public Object result;
}
