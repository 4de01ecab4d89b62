package app.cytalio;

import app.auth3.CacheGenerationKey;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that writes one name/value pair into the owner's profiles for the current user id.
 */
public final class FetchRemoteAction extends SuspendLambda implements Function2<Object, Object, Object> {

  public FetchRemoteAction(ProfileRepository nonCancellable, CacheGenerationKey persistence, String str, String str2, Continuation<Object> continuation) {
    super(2, continuation);
    this.owner = nonCancellable;
    this.api = persistence;
    this.name = str;
    this.value = str2;
  }

  public final Object invokeSuspend(Object obj) {
    // The user id is read from api when the coroutine body runs, not when it was built.
    return owner.getProfiles().putValue(api.getUserId(), name, value);
  }

  /**
   * New instance per run keeps continuations separate while sharing owner, api, name and value.
   */
  public final Continuation create(Object obj, Continuation<?> continuation) {
    return new FetchRemoteAction(this.owner, this.api, this.name, this.value, (Continuation<Object>) continuation);
  }

  public final Object invoke(Object obj, Object obj2) {
    return ((FetchRemoteAction) create(obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  public final ProfileRepository owner;

  public final CacheGenerationKey api;

  public final String name;

  public final String value;
}
