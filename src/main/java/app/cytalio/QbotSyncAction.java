/*
 * Composable callback with two shapes that share one set of fields. The first constructor takes an
 * explicit kind, and for kinds 0 and 1 invoke draws AppHelpers.QbotSettingsScreen; the second
 * constructor always sets kind 2, whose default branch draws HomeScreenKt.ResponsiveLayout.
 * Several Object and Function fields hold different types depending on the constructor, and invoke
 * casts them back according to kind, so kind and constructor must agree.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.chat.ChatViewModel;
import app.diagnostics.DiagnosticsSink;
import app.notification.NotificationState;
import app.cytalio.support.AppHelpers;
import app.ui3.HomeScreenKt;
import app.ui3.WorkspaceNavigation;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.painter.Painter;

public final class QbotSyncAction implements Function2 {
    /**
     * The only callback typed Function0 in both shapes; it is passed through unchanged to either
     * screen.
     */
    public final Function0 onAction;
    public final boolean active;
    /**
     * QbotProfileSync2 for kinds 0 and 1; the DiagnosticsSink for kind 2.
     */
    public final Object avatarSession;
    /**
     * QbotSettingsManager for kinds 0 and 1; the String content for kind 2.
     */
    public final Object manager;
    /**
     * QbotSettingsState for kinds 0 and 1; the ChatViewModel for kind 2.
     */
    public final Object state;
    /**
     * A Function0 for the settings screen and a Function2 for the responsive layout; onCancel
     * follows the same split.
     */
    public final Function onDone;
    /**
     * For the settings screens it is ORed with 1 and turned into changed bits; for kind 2 it is
     * passed to ResponsiveLayout as a plain int argument.
     */
    public final int flags;
    /**
     * Painter for kinds 0 and 1; WorkspaceNavigation for kind 2.
     */
    public final Object painter;
    public final Function onCancel;
    public final int kind;
    /**
     * QbotProfileState for kinds 0 and 1; NotificationState for kind 2.
     */
    public final Object profileState;

    /**
     * The caller chooses kind, and only 0 and 1 fit these argument types; any other value reaches
     * the kind 2 branch, whose casts throw ClassCastException, starting with QbotSettingsState
     * cast to ChatViewModel.
     */
    public QbotSyncAction(
            QbotSettingsState settingsState,
            QbotSettingsManager settingsManager,
            Function0 onAction,
            QbotProfileState profileState,
            QbotProfileSync2 profileSync,
            Function0 onDone,
            Painter painter,
            Function0 onCancel,
            boolean active,
            int flags,
            int kind) {
        super();
        this.kind = kind;
        this.state = settingsState;
        this.manager = settingsManager;
        this.onAction = onAction;
        this.profileState = profileState;
        this.avatarSession = profileSync;
        this.onDone = onDone;
        this.painter = painter;
        this.onCancel = onCancel;
        this.active = active;
        this.flags = flags;
    }

    /**
     * Always kind 2, which ties the ChatViewModel shape to the ResponsiveLayout branch.
     */
    public QbotSyncAction(
            ChatViewModel stateHolder,
            boolean active,
            String content,
            Function2 onDone,
            Function2 onCancel,
            NotificationState notificationState,
            int flags,
            DiagnosticsSink diagnosticsSink,
            WorkspaceNavigation navigation,
            Function0 onAction,
            int unused) {
        super();
        this.kind = 2;
        this.state = stateHolder;
        this.active = active;
        this.manager = content;
        this.onDone = onDone;
        this.onCancel = onCancel;
        this.profileState = notificationState;
        this.flags = flags;
        this.avatarSession = diagnosticsSink;
        this.painter = navigation;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0: {
                Composer currentComposer = (Composer) composer;
                QbotSettingsState settingsState = (QbotSettingsState) this.state;
                QbotSettingsManager settingsManager = (QbotSettingsManager) this.manager;
                QbotProfileState profileState = (QbotProfileState) this.profileState;
                QbotProfileSync2 profileSync = (QbotProfileSync2) this.avatarSession;
                Function0 onDone = (Function0) this.onDone;
                Painter painter = (Painter) this.painter;
                Function0 onCancel = (Function0) this.onCancel;
                // For example, flags 4 becomes 5 before updateChangedFlags; the low bit is set
                // whatever the caller passed.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AppHelpers.QbotSettingsScreen(
                        settingsState,
                        settingsManager,
                        this.onAction,
                        profileState,
                        profileSync,
                        onDone,
                        painter,
                        onCancel,
                        this.active,
                        currentComposer,
                        changedFlags);
                return Unit.INSTANCE;
            }
            // Same call as case 0, with the same argument order.
            case 1: {
                Composer currentComposer = (Composer) composer;
                QbotSettingsState settingsState = (QbotSettingsState) this.state;
                QbotSettingsManager settingsManager = (QbotSettingsManager) this.manager;
                QbotProfileState profileState = (QbotProfileState) this.profileState;
                QbotProfileSync2 profileSync = (QbotProfileSync2) this.avatarSession;
                Function0 onDone = (Function0) this.onDone;
                Painter painter = (Painter) this.painter;
                Function0 onCancel = (Function0) this.onCancel;
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AppHelpers.QbotSettingsScreen(
                        settingsState,
                        settingsManager,
                        this.onAction,
                        profileState,
                        profileSync,
                        onDone,
                        painter,
                        onCancel,
                        this.active,
                        currentComposer,
                        changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer currentComposer = (Composer) composer;
                ChatViewModel stateHolder = (ChatViewModel) this.state;
                String content = (String) this.manager;
                Function2 onDone = (Function2) this.onDone;
                Function2 onCancel = (Function2) this.onCancel;
                NotificationState notificationState = (NotificationState) this.profileState;
                DiagnosticsSink diagnosticsSink = (DiagnosticsSink) this.avatarSession;
                WorkspaceNavigation navigation = (WorkspaceNavigation) this.painter;
                // Changed bits for this branch come from a fixed constant rather than from flags.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(822083593);
                // Modifier.Companion is the empty modifier, so the layout gets no extra modifiers.
                HomeScreenKt.ResponsiveLayout(
                        stateHolder,
                        this.active,
                        content,
                        onDone,
                        onCancel,
                        notificationState,
                        this.flags,
                        diagnosticsSink,
                        navigation,
                        this.onAction,
                        Modifier.Companion,
                        currentComposer,
                        changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
