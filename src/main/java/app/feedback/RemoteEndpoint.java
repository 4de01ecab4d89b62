/*
 * Lists the relative paths of the remote HTTP API, each held in path. Brace segments such as
 * {bot_id} are placeholders to replace with values before a request, and paths without them, such
 * as QBOT_LIST, are used as written. Several constants share one path, so the constant and not the
 * path tells operations apart.
 */
package app.feedback;

public enum RemoteEndpoint {
    /**
     * Paths under /api/v1 cover sessions, files and the qbot group.
     */
    CLOUD_SESSION_DISCOVERY("/api/v1/qcloud/cloud-sessions/batch-query"),
    /**
     * The /sash/api/v1 prefix marks a separate path family, used here and by BENEFITS_CENTER and
     * SASH_CLIENT_CAPABILITIES.
     */
    REGISTRATION_ATTRIBUTION("/sash/api/v1/me/registration-attribution"),
    REGISTRATION_CHANNEL_VALIDITY("/api/v1/channel-codes/{code}/validity"),
    /**
     * This path has no /api/v1 prefix.
     */
    GOOGLE_TOKEN_EXCHANGE("/app/auth/google"),
    PUSH_TOKEN_DELETE("/api/v1/mobile/devices/{mobile_device_id}/push-tokens/{push_token_id}"),
    CONVERSATION_VM("/api/v1/remote/sessions/{session_id}/vm/{resource}"),
    CONVERSATION_EVENTS("/api/v1/remote/sessions/{session_id}/events"),
    /**
     * The operation name is itself a placeholder, so this constant, like BENEFITS_CENTER, stands
     * for several concrete paths.
     */
    REMOTE_FILE("/api/v1/remote/{file_operation}"),
    BENEFITS_CENTER("/sash/api/v1/me/{benefits_operation}"),
    SASH_CLIENT_CAPABILITIES("/sash/api/v1/organizations/{organization_id}/policies/client_capabilities"),
    QBOT_INITIALIZE("/api/v1/qbot/initialize"),
    /**
     * QBOT_PROFILE and QBOT_DELETE have the same path.
     */
    QBOT_PROFILE("/api/v1/qbot/{bot_id}"),
    QBOT_ACCESS("/api/v1/qbot/access"),
    QBOT_LIST("/api/v1/qbot/list"),
    /**
     * QBOT_PROFILE_UPDATE and QBOT_INPUT have the same path.
     */
    QBOT_PROFILE_UPDATE("/api/v1/qbot/{bot_id}/events"),
    QBOT_AVATAR_LIST("/api/v1/qbot/avatars"),
    QBOT_AVATAR("/api/v1/qbot/avatars/{avatar}"),
    QBOT_ENVIRONMENT_LIST("/api/v1/qbot/{bot_id}/environments"),
    QBOT_ENVIRONMENT_UPDATE("/api/v1/qbot/environments/{environment_id}"),
    QBOT_PAUSE("/api/v1/qbot/{bot_id}/pause"),
    QBOT_RESUME("/api/v1/qbot/{bot_id}/resume"),
    QBOT_DELETE("/api/v1/qbot/{bot_id}"),
    QBOT_VM("/api/v1/qbot/{bot_id}/vm/items/{item_id}"),
    QBOT_VM_LIST("/api/v1/qbot/{bot_id}/vm/items"),
    QBOT_QUOTE_CHAIN("/api/v1/qbot/{bot_id}/vm/items/{item_id}/quote-chain"),
    QBOT_SCHEDULE_LIST("/api/v1/qbot/{bot_id}/schedules"),
    QBOT_TASK_LIST("/api/v1/qbot/{bot_id}/worker-tasks"),
    QBOT_SCHEDULE_DETAIL("/api/v1/qbot/{bot_id}/schedules/{schedule_id}"),
    QBOT_SCHEDULE_PAUSE("/api/v1/qbot/{bot_id}/schedules/{schedule_id}/pause"),
    QBOT_SCHEDULE_UNPAUSE("/api/v1/qbot/{bot_id}/schedules/{schedule_id}/unpause"),
    QBOT_UNREAD("/api/v1/qbot/{bot_id}/vm/unread"),
    QBOT_READ("/api/v1/qbot/{bot_id}/vm/items/read"),
    QBOT_INPUT("/api/v1/qbot/{bot_id}/events"),
    QBOT_PAID_CONFIRMATION("/api/v1/qbot/paid-confirmation"),
    QBOT_FILE_CONFIG("/api/v1/qbot/{bot_id}/files/config"),
    QBOT_FILE_UPLOAD("/api/v1/qbot/{bot_id}/files"),
    QBOT_FILE_CONTENT("/api/v1/qbot/{bot_id}/files/{file}/content"),
    QBOT_ARTIFACT_LIST("/api/v1/qbot/{bot_id}/artifacts"),
    QBOT_ARTIFACT_DETAIL("/api/v1/qbot/{bot_id}/artifacts/{ref}"),
    /**
     * A top-level path with no prefix and no placeholders.
     */
    QBOT_ARTIFACT_DOWNLOAD("/signed-artifact-download"),
    QBOT_CONNECTOR_CARD("/api/v1/qbot/{bot_id}/connectors/cards/{card_id}"),
    QBOT_CONNECTOR_ACTION("/api/v1/qbot/{bot_id}/connectors/cards/{card_id}/actions"),
    /**
     * Takes two placeholders, server_id and connection_id, under the /apphub prefix.
     */
    APPHUB_API_KEY("/apphub/api/v1/me/mcp-servers/{server_id}/connections/{connection_id}");

    /**
     * Every path starts with '/'.
     */
    public final String path;

    private RemoteEndpoint(String path) {
        this.path = path;
    }
}
