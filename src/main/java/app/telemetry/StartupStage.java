/*
 * Named startup stages, covering auth session setup, bootstrap, task list cache and network reads,
 * and the first frames of the app root, home shell and task list. Each stage has a snake_case
 * label.
 */
package app.telemetry;

public enum StartupStage {
    AUTH_SESSION_INITIALIZE("auth_session_initialize"),
    STARTUP_BOOTSTRAP("startup_bootstrap"),
    TASK_LIST_CACHE_READ("task_list_cache_read"),
    TASK_LIST_NETWORK_REQUEST("task_list_network_request"),
    APP_ROOT_FIRST_FRAME("app_root_first_frame"),
    HOME_SHELL_FIRST_FRAME("home_shell_first_frame"),
    TASK_LIST_FIRST_FRAME("task_list_first_frame");

    public final String label;

    StartupStage(String label) {
        this.label = label;
    }
}
