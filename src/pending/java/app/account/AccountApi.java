/*
 * Declares account-side remote operations in the kotlin.coroutines calling style: nearly every
 * method takes a parameter named continuation and returns Object, which under that convention is
 * either the result or the suspension marker. Five members return at once with no continuation:
 * observeEvents, observeUpdates, clientState, isAvailable and fileUploadConfig. The continuation
 * is not always last: setParams, updateParams, refreshState and setFlag take it first, and loadAt
 * takes it between index and id, so arguments must follow each declared order. Collection
 * parameters are raw List, Set and Map, so element types are not checked at compile time.
 */
package app.account;

import app.chat.ItemLoadContinuation;
import app.core.ClientState;
import app.event.EventCallback;
import app.model.ArtifactCacheLease;
import app.model.ArtifactFileRequest;
import app.model.ArtifactPage;
import app.model.ComposerQueueRequest;
import app.model.ConversationFileUploadConfig;
import app.model.ConversationFileUploadRequest;
import app.model.ConversationThread;
import app.model.DeploymentTarget;
import app.model.ItemRequest;
import app.model.LogicalProjectGroupsQuery;
import app.model.ModelBase;
import app.model.OutgoingUserMessage;
import app.model.PendingRequest;
import app.model.PermissionDecision;
import app.model.ProjectSessionGroupsQuery;
import app.model.RemoteEnvironment;
import app.model.RemoteSessionQuery;
import app.model.SessionGroupsQuery;
import app.model.SessionScope;
import app.model.SortOrder;
import app.cytalio.ActionCoroutine;
import app.session2.ArtifactListStalledException;
import app.session2.FileUploadDisabledError;
import app.session2.InvalidFileUploadResponseError;
import app.session2.Unauthenticated;
import app.session3.ChunkUploader;
import app.session3.FetchPageAction;
import app.session3.InterruptSendCoroutine;
import app.session3.LoadResultContinuation;
import app.session3.SessionConnector;
import app.stream.ApprovePairingContinuation;
import app.stream.UpdateStream;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AccountApi {

  /**
   * Both leading parameters are Strings, so swapping id and value still compiles.
   */
  Object update(String id, String value, Continuation continuation);

  Object fetchSession(String id, Continuation continuation);

  Object loadSessionGroups(SessionGroupsQuery query, Continuation continuation);

  Object uploadFile(String id, String name, String type, File file, Continuation continuation);

  /**
   * Returns an UpdateStream directly and also takes an EventCallback, unlike observeUpdates, which
   * has the same other parameters without a callback; version is a boxed Integer and may be null.
   */
  UpdateStream observeEvents(String id, Integer version, String cursor, EventCallback callback);

  Object deleteSession(String id, Continuation continuation);

  /**
   * The continuation comes first here, before the id and the flag.
   */
  Object setParams(Continuation continuation, String id, boolean enabled);

  Object submitPermissionDecision(String id, String requestId, PermissionDecision decision, String note, Continuation continuation);

  Object updateParams(Continuation continuation, String id, String value, Map params);

  /**
   * Takes only a continuation and requires a ContinuationImpl rather than any Continuation.
   */
  Object resume(ContinuationImpl continuation);

  /**
   * Requires an InterruptSendCoroutine as its continuation, so a caller must supply that exact
   * type.
   */
  Object interruptSend(String id, String messageId, InterruptSendCoroutine continuation);

  /**
   * limit is a boxed Integer and may be null, while offset is a primitive int and cannot be.
   */
  Object listSessions(String id, Integer limit, int offset, SortOrder order, Continuation continuation);

  Object archiveSession(String id, Continuation continuation);

  /**
   * Continuation first, then the id and the force flag.
   */
  Object refreshState(Continuation continuation, String id, boolean force);

  Object loadConversation(String id, ContinuationImpl continuation);

  Object loadPage(String id, int page, Continuation continuation);

  Object loadRange(String id, int start, int end, ContinuationImpl continuation);

  Object loadTurn(String id, int index, Continuation continuation);

  /**
   * Declares the checked InvalidFileUploadResponseError and Unauthenticated, which callers must
   * catch or declare.
   */
  Object acquireCacheLease(String id, ArtifactCacheLease lease, Continuation continuation) throws InvalidFileUploadResponseError, Unauthenticated;

  Object renameSession(String id, String name, ContinuationImpl continuation);

  Object loadArtifacts(String id, int offset, int limit, ContinuationImpl continuation);

  /**
   * timestamp is a nullable Long, flags a primitive int, and the continuation must be an
   * ActionCoroutine.
   */
  Object runAction(String id, String action, Long timestamp, int flags, ActionCoroutine continuation);

  /**
   * Requires an ApprovePairingContinuation as its continuation.
   */
  Object enqueueComposer(String id, ComposerQueueRequest request, ApprovePairingContinuation continuation);

  Object connectEnvironment(RemoteEnvironment environment, Continuation continuation);

  Object loadByIndex(int index, Continuation continuation);

  /**
   * force is a boxed Boolean and may be null; items is a raw List.
   */
  Object deploy(SessionScope scope, DeploymentTarget target, String id, String name, Boolean force, List items, Continuation continuation);

  /**
   * Returns an UpdateStream at once with no continuation or callback.
   */
  UpdateStream observeUpdates(String id, Integer version, String cursor);

  Object updateWithTimestamp(String id, String key, String value, Long timestamp, Continuation continuation);

  Object sendToThread(ConversationThread thread, String text, SuspendLambda continuation);

  Object setScope(String id, SessionScope scope, Continuation continuation);

  Object cancelSession(String id, Continuation continuation);

  /**
   * Declares the checked Unauthenticated and FileUploadDisabledError.
   */
  Object requestFileUpload(String id, ConversationFileUploadRequest request, Continuation continuation) throws Unauthenticated, FileUploadDisabledError;

  /**
   * Requires a LoadResultContinuation as its continuation.
   */
  Object loadModel(ModelBase model, LoadResultContinuation continuation);

  Object loadLogicalProjectGroups(LogicalProjectGroupsQuery query, boolean refresh, Continuation continuation);

  Object linkSession(String id, String otherId, Continuation continuation);

  Object unlinkSession(String id, String otherId, Continuation continuation);

  Object disconnectEnvironment(RemoteEnvironment environment, ContinuationImpl continuation);

  Object stopSession(String id, ContinuationImpl continuation);

  Object getSession(String id, ContinuationImpl continuation);

  Object fetchPage(String id, int page, FetchPageAction continuation);

  Object loadRemoteSessions(RemoteSessionQuery query, ItemLoadContinuation continuation);

  Object getStatus(String id, ContinuationImpl continuation);

  Object setTitle(String id, String title, Continuation continuation);

  /**
   * Declares only FileUploadDisabledError; size is a nullable Long.
   */
  Object uploadAttachment(String id, String name, String type, Long size, File file, Continuation continuation) throws FileUploadDisabledError;

  Object removeAttachment(String id, String attachmentId, Continuation continuation);

  /**
   * Returns a ClientState directly, without suspending.
   */
  ClientState clientState();

  Object loadItem(ItemRequest request, Continuation continuation);

  Object respondToPermission(String id, String requestId, PermissionDecision decision, Continuation continuation);

  Object updateToken(String id, String token, String version, Continuation continuation);

  /**
   * Returns a plain boolean at once, with no continuation.
   */
  boolean isAvailable();

  Object markRead(String id, Continuation continuation);

  Object loadHistory(String id, ContinuationImpl continuation);

  Object setFlag(Continuation continuation, String id, boolean value);

  /**
   * offset is a nullable Long while index is a primitive int; the bytes go in as an array, and the
   * continuation must be a ChunkUploader.
   */
  Object uploadChunk(String id, String uploadId, Long offset, int index, byte[] chunk, ChunkUploader continuation);

  Object loadProjectSessionGroups(ProjectSessionGroupsQuery query, Continuation continuation);

  /**
   * Returns the upload configuration directly, without suspending.
   */
  ConversationFileUploadConfig fileUploadConfig();

  Object loadArtifactFiles(String id, List paths, ArtifactPage page, Continuation continuation);

  Object countLogicalProjectGroups(LogicalProjectGroupsQuery query, ContinuationImpl continuation);

  Object moveSession(String id, String targetId, Continuation continuation);

  /**
   * Declares the checked ArtifactListStalledException.
   */
  Object listArtifactFiles(ArtifactFileRequest request, ArtifactPage page, ContinuationImpl continuation) throws ArtifactListStalledException;

  Object refresh(Continuation continuation);

  Object saveModel(ModelBase model, ContinuationImpl continuation);

  Object copySession(String id, String name, ContinuationImpl continuation);

  /**
   * The continuation sits between index and id, not at the end.
   */
  Object loadAt(int index, ContinuationImpl continuation, String id);

  /**
   * version is a nullable Integer and ids a raw Set.
   */
  Object syncThread(ConversationThread thread, Integer version, String cursor, Set ids, Continuation continuation);

  Object submitPending(List items, PendingRequest request, Continuation continuation);

  Object closeSession(String id, ContinuationImpl continuation);

  /**
   * Requires a SessionConnector as its continuation.
   */
  Object connectSession(String id, String token, SessionConnector continuation);

  Object sendMessage(String id, String threadId, OutgoingUserMessage message, Continuation continuation);
}
