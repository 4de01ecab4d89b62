/*
 * Declares history and resource operations keyed by a VmHistoryScope or a VmResourceRequest, in
 * the kotlin.coroutines calling style. Every member except pollSession and scopeFor takes its last
 * parameter, named continuation, and returns Object, the result or the suspension marker under
 * that convention. Several members require a specific continuation type, such as ChildrenPageSync,
 * PageLoadContinuation or RefreshPagesContinuation, so callers must supply exactly that type.
 */
package app.account;

import app.artifact.ChatSuspendLambda;
import app.chat.ApplySourceContinuation;
import app.chat.ChildrenPageSync;
import app.chat.ContinuationTask;
import app.chat.SessionContinuation;
import app.model.TurnsQuery;
import app.model.VmHistoryScope;
import app.model.VmNotification;
import app.model.VmResourceRequest;
import app.model.VmSourceIdentity;
import app.model.VmTimelineItem;
import app.session3.PageLoadContinuation;
import app.session3.RefreshPagesContinuation;
import app.session2.SessionFailure;
import app.stream.UpdateStream;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public interface SecondaryApi {

  Object loadChildren(VmResourceRequest request, ChildrenPageSync continuation);

  Object loadItem(VmResourceRequest request, ContinuationImpl continuation);

  Object loadResource(VmResourceRequest request, ContinuationImpl continuation);

  /**
   * position is a primitive long and cannot be null, unlike the boxed Integer version taken by
   * openSession.
   */
  Object loadPage(VmHistoryScope scope, String id, long position, PageLoadContinuation continuation);

  /**
   * The boolean sits between the query and the continuation, as in loadTimeline and
   * refreshResource.
   */
  Object loadTurns(VmHistoryScope scope, TurnsQuery query, boolean refresh, ContinuationImpl continuation);

  Object loadThread(VmHistoryScope scope, ChatSuspendLambda continuation);

  Object deleteSource(VmHistoryScope scope, VmSourceIdentity source, ContinuationTask continuation);

  Object fetchResource(VmResourceRequest request, Continuation continuation);

  Object loadTurnsPage(VmHistoryScope scope, TurnsQuery query, ContinuationImpl continuation);

  Object loadTimeline(VmTimelineItem item, boolean refresh, ContinuationImpl continuation);

  Object refreshResource(VmResourceRequest request, boolean force, ContinuationImpl continuation);

  Object applySource(VmHistoryScope scope, VmSourceIdentity source, ApplySourceContinuation continuation);

  Object loadById(VmHistoryScope scope, String id, ContinuationImpl continuation);

  /**
   * Returns an UpdateStream directly, with no continuation.
   */
  UpdateStream pollSession(VmHistoryScope scope);

  Object loadHistory(VmHistoryScope scope, ContinuationImpl continuation);

  Object refreshTurns(VmHistoryScope scope, TurnsQuery query, RefreshPagesContinuation continuation);

  /**
   * version is a boxed Integer and may be null.
   */
  Object openSession(VmHistoryScope scope, Integer version, SessionContinuation continuation);

  Object loadContent(VmResourceRequest request, ContinuationImpl continuation);

  /**
   * Synchronous lookup from a string ID to the VmHistoryScope that most other members take.
   */
  VmHistoryScope scopeFor(String id);

  Object loadWithImpl(VmResourceRequest request, SuspendLambda continuation);

  /**
   * The last parameter, typed SessionFailure, fills the continuation slot.
   */
  Object handleNotification(VmHistoryScope scope, VmNotification notification, SessionFailure continuation);
}
