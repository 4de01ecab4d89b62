/*
 * Registers the workspace stack's destinations on a NavGraphBuilder: the constructor only captures
 * controllers, view state and callbacks, and each call to invoke turns them into screens and
 * routes. Invoke casts its argument, builds one screen per fixed route, wraps it in a route
 * lambda, and passes route pattern, entry, argument list and content to
 * AppUtils.addNavigationRouteDefault. The detail and qbot-task-detail routes share one task-detail
 * content object. After the three fixed routes, every section without an entry named "tasks" adds
 * its own routes through onBuildGraph, using detailContext.
 */
package app.ui3

import app.auth3.NavigationRouter
import app.bot.BotUtils
import app.chat.ChatViewModel
import app.chat.DetailCache
import app.core.AppUtils
import app.diagnostics.ResultHolder
import app.model.FunctionDispatcher
import app.navigation.Navigator
import app.navigation.NavigationEntry
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavBackStackEntry
import app.ui3.WorkspaceRouteLambda as ComposableLambdaImpl

/**
 * WorkspaceNavGraph - 工作空间导航图
 *
 * 在 WorkspaceStackHost 中注册以下路由：
 * - workspace-detail: 工作空间详情
 * - detail: 任务详情（带多个参数）
 * - qbot-task-detail: QBot 任务详情
 * - 以及各个导航分区（不含 tasks 条目）的路由
 */
internal class WorkspaceNavGraph(
    val context: NavigationEntry,
    val navController: NavHostController,
    val detailContext: NavigationEntry,
    val sections: Set<Navigator>,
    val isTablet: Boolean,
    val workspaceState: ChatViewModel,
    val extras: Map<String, chat.ChatTab>,
    val isReadOnly: Boolean,
    val workspaceId: String,
    val pageIndex: Int,
    val repository: DetailState,
    val callbacks: NavigationRouter,
    val stateHolder: MutableState<NavBackStackEntry?>,
    val resources: MutableState<Any?>,
    val onDismiss: Function0<Any?>,
    val featureFlags: ResultHolder,
    val onOpenTask: Function0<Any?>,
    val onNavigate: Function2<Any?, Any?, Any?>,
    val onSelect: Function1<Any?, Any?>,
    val theme: DetailCache,
    val onClose: Function1<Any?, Any?>,
    val title: String,
    dialogState: MutableState<Any?>,
    val onError: Function0<Any?>
) : Function1<Any?, Any?> {

    /**
     * The constructor parameter is typed MutableState<Any?> but stored as State<Any?>, so the argument passed in
     * must also satisfy State.
     */
    val dialogState: State<Any?> = dialogState

    /**
     * Registration order is fixed: workspace-detail, detail, qbot-task-detail, then the filtered
     * sections. New screen objects are built on every call, so invoking twice on the same builder
     * registers every route pattern twice.
     */
    override fun invoke(p1: Any?): Any {
        // Any argument other than an androidx.navigation.NavGraphBuilder throws ClassCastException here, before any route is
        // registered.
        val navGraphScope = p1 as NavGraphBuilder

        // 1. workspace-detail route
        val workspaceDetailScreen = WorkspaceDetailScreen(
            isTablet,
            workspaceState,
            extras,
            isReadOnly,
            workspaceId,
            pageIndex,
            repository,
            navController,
            callbacks,
            context,
            stateHolder,
            resources
        )
        // The screen is wrapped rather than called here, so its constructor arguments are the only
        // values it can read from this graph.
        val workspaceDetailContent = ComposableLambdaImpl(1801433237, true, workspaceDetailScreen)
        // Unlike the other routes, workspace-detail passes null for its argument list and wraps
        // context in a NavigatorDelegate instead of passing a NavigationEntry directly.
        AppUtils.addNavigationRouteDefault(
            navGraphScope,
            "workspace-detail",
            NavigatorDelegate(context),
            null,
            workspaceDetailContent,
            12
        )

        // 2. detail route（带 11 个参数）
        val detailArguments = listOf(
            BotUtils.createNavArgument("sessionId", FunctionDispatcher(11)),
            BotUtils.createNavArgument("userMessageId", FunctionDispatcher(13)),
            BotUtils.createNavArgument("legacyUserMessageId", FunctionDispatcher(14)),
            BotUtils.createNavArgument("automationSource", FunctionDispatcher(15)),
            BotUtils.createNavArgument("draftId", FunctionDispatcher(16)),
            BotUtils.createNavArgument("draftSource", FunctionDispatcher(17)),
            BotUtils.createNavArgument("draftProduct", FunctionDispatcher(18)),
            BotUtils.createNavArgument("draftCandidates", FunctionDispatcher(19)),
            BotUtils.createNavArgument("draftCandidatePolicy", FunctionDispatcher(20)),
            BotUtils.createNavArgument("draftRealtimeVoice", FunctionDispatcher(21)),
            BotUtils.createNavArgument("draftPreferredDesktopType", FunctionDispatcher(12))
        )
        // Most of the function-typed constructor parameters (onDismiss, onOpenTask, onNavigate,
        // onSelect, onClose) and dialogState reach only this screen, not the workspace-detail one.
        val taskDetailScreen = TaskDetailScreen(
            workspaceState,
            isReadOnly,
            extras,
            onDismiss,
            navController,
            workspaceId,
            pageIndex,
            repository,
            callbacks,
            featureFlags,
            onOpenTask,
            onNavigate,
            onSelect,
            theme,
            context,
            onClose,
            title,
            resources,
            dialogState
        )
        // This single wrapped instance is reused below for both the detail and qbot-task-detail
        // routes, so any change to TaskDetailScreen's inputs affects both.
        val taskDetailContent = ComposableLambdaImpl(-1034131514, true, taskDetailScreen)
        // onError is attached only on this route's path. The qbot route wraps the same content
        // without it.
        val detailRouteContent = RouteContentLambda(taskDetailContent, 0, onError)
        // The placeholders are matched to detailArguments by name, not position. Each of the
        // eleven names appears exactly once in both the pattern and the list, so adding an
        // argument means updating both.
        AppUtils.addNavigationRouteDefault(
            navGraphScope,
            "detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}",
            context,
            detailArguments,
            ComposableLambdaImpl(-1438781041, true, detailRouteContent),
            8
        )

        // 3. qbot-task-detail route，复用任务详情内容
        val qbotArguments = listOf(
            BotUtils.createNavArgument("sessionId", FunctionDispatcher(28)),
            BotUtils.createNavArgument("botId", FunctionDispatcher(29)),
            BotUtils.createNavArgument("telemetryTaskId", NavArgumentSetup(0)),
            BotUtils.createNavArgument("telemetrySource", NavArgumentSetup(1))
        )
        // This uses a different RouteContentLambda constructor that receives navController and the
        // shared content rather than onError.
        val qbotRouteContent = RouteContentLambda(navController, taskDetailContent)
        // Registered against detailContext rather than context. Its two telemetry arguments are
        // configured with NavArgumentSetup instead of FunctionDispatcher, unlike every other
        // argument in this graph.
        AppUtils.addNavigationRouteDefault(
            navGraphScope,
            "qbot-task-detail?sessionId={sessionId}&botId={botId}&telemetryTaskId={telemetryTaskId}&telemetrySource={telemetrySource}",
            detailContext,
            qbotArguments,
            ComposableLambdaImpl(2116594002, true, qbotRouteContent),
            8
        )

        // 遍历导航分区
        for (section in sections.filter { s ->
            // 过滤掉含有名为 "tasks" 的导航项的分区
            s.entries.none { it.name == "tasks" }
            }) {
            // 附加每个导航分区的路由到导航图
            section.onBuildGraph(navGraphScope, detailContext)
        }

        // Returns Unit to satisfy Function1<Any?, Any?>'s Any result; the work is done through navGraphScope side
        // effects.
        return Unit
    }
}
