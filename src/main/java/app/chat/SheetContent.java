/*
 * Compose content that draws ByteImageComposable.InfoSheet from six captured values: a title, an
 * ArtifactListItem, a boolean, an AccountApi, a NavigationEntry and an EventTracker. The kind
 * switch has two branches that make the same call, so the selector does not affect the output.
 */
package app.chat;

import app.account.AccountApi;
import app.model.ArtifactListItem;
import app.navigation.NavigationEntry;
import app.telemetry.EventTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SheetContent implements Function2<Object, Object, Object> {
    public final AccountApi $currentEvent;
    public final NavigationEntry $currentState;
    public final int kind;
    public final EventTracker $scope;
    public final boolean $showInfoSheet;
    public final String $title;
    public final ArtifactListItem $usage;

    /**
     * Values reach InfoSheet in constructor order regardless of field names, and the last int is
     * the selector.
     */
    public SheetContent(String str, ArtifactListItem artifactListItem, boolean z, AccountApi accountApi, NavigationEntry navigationEntry, EventTracker eventTracker, int i, int i2) {
        this.kind = i2;
        this.$title = str;
        this.$usage = artifactListItem;
        this.$showInfoSheet = z;
        this.$currentEvent = accountApi;
        this.$currentState = navigationEntry;
        this.$scope = eventTracker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The changed mask is always built from 1, not from the caller's second argument,
                // so only the lowest bit is set.
                ByteImageComposable.InfoSheet(this.$title, this.$usage, this.$showInfoSheet, this.$currentEvent, this.$currentState, this.$scope, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ByteImageComposable.InfoSheet(this.$title, this.$usage, this.$showInfoSheet, this.$currentEvent, this.$currentState, this.$scope, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
