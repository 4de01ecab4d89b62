/*
 * Composable bodies for two panels, chosen by kind. Kinds 0 and 2 read the clock and audit log
 * from the owning QbotRoutes and call Preconditions.renderPanel with two remembered callbacks.
 * Kind 1 wraps a new kind 0 PanelLambda in ThemedCardContainer through rememberComposableLambda,
 * and every other kind does the same with kind 2. Each branch first skips its group when Compose
 * reports unchanged inputs and the composer can skip.
 */
package app.cytalio;

import app.audit.AuditLog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import app.navigation.NavigationEntry;
import app.ui3.NavigationLambda;
import app.session.SessionClock;
import app.ui3.SettingsRouteLambda;
import network.protocol.Preconditions;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.Composer;

public final class PanelLambda implements Function2 {
    /**
     * 0 and 2 draw a panel, 1 frames kind 0, and any other value frames kind 2.
     */
    public final int kind;
    public final QbotRoutes owner;
    public final NavigationEntry router;

    public PanelLambda(QbotRoutes qbotRoutes, NavigationEntry navigationEntry, int i) {
        this.kind = i;
        this.owner = qbotRoutes;
        this.router = navigationEntry;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The low two bits of the changed mask equal 2 when the inputs are unchanged.
                // Together with getSkipping, that lets the whole group be skipped.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    SessionClock sessionClock = this.owner.getClock();
                    AuditLog auditLog = this.owner.getAudit();
                    // A fixed group key gives the remembered callback a stable slot across
                    // recompositions.
                    composer.startReplaceableGroup(-1288513760);
                    NavigationEntry navigationEntry = this.router;
                    boolean zChanged = composer.changed(navigationEntry);
                    Object objRememberedValue = composer.rememberedValue();
                    // The callback is rebuilt only when the navigation entry changed or nothing is
                    // remembered yet. Otherwise the same instance is reused, so renderPanel
                    // receives a stable lambda.
                    if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new SettingsRouteLambda(navigationEntry, 6);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    final Function0 actionCallback = (Function0) objRememberedValue;
                    composer.endReplaceableGroup();
                    // The same remember rule applies to the three-argument callback.
                    composer.startReplaceableGroup(-1288512722);
                    boolean zChanged2 = composer.changed(navigationEntry);
                    Object objRememberedValue2 = composer.rememberedValue();
                    if (zChanged2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        objRememberedValue2 = new NavigationLambda(5, navigationEntry);
                        composer.updateRememberedValue(objRememberedValue2);
                    }
                    final Function3 approvalSubmitFunction = (Function3) objRememberedValue2;
                    composer.endReplaceableGroup();
                    Preconditions.renderPanel(sessionClock, auditLog, actionCallback, approvalSubmitFunction, composer, 0);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    final NavigationEntry navigationEntry3 = this.router;
                    // The inner lambda is kind 0, so this branch adds the card frame around the
                    // kind 0 panel.
                    CardComponentsKt.ThemedCardContainer((Function2) ComposableLambdaKt.rememberComposableLambda(-82822979, true, new PanelLambda(this.owner, navigationEntry3, 0), composer2, 54), composer2, 6);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    SessionClock sessionClock2 = this.owner.getClock();
                    AuditLog auditLog2 = this.owner.getAudit();
                    composer3.startReplaceableGroup(-1288443232);
                    NavigationEntry navigationEntry4 = this.router;
                    boolean zChanged3 = composer3.changed(navigationEntry4);
                    Object objRememberedValue3 = composer3.rememberedValue();
                    if (zChanged3 || objRememberedValue3 == Composer.Companion.getEmpty()) {
                        // Kind 2 differs from kind 0 in the SettingsRouteLambda argument and in
                        // its second callback.
                        objRememberedValue3 = new SettingsRouteLambda(navigationEntry4, 7);
                        composer3.updateRememberedValue(objRememberedValue3);
                    }
                    final Function0 actionCallback2 = (Function0) objRememberedValue3;
                    composer3.endReplaceableGroup();
                    composer3.startReplaceableGroup(-1288442527);
                    // There is no changed check here because EvictionLogger captures nothing from
                    // this lambda. It is created once and kept while the group stays in the
                    // composition.
                    Object objRememberedValue4 = composer3.rememberedValue();
                    if (objRememberedValue4 == Composer.Companion.getEmpty()) {
                        objRememberedValue4 = new EvictionLogger(0);
                        composer3.updateRememberedValue(objRememberedValue4);
                    }
                    final Function3 approvalSubmitFunction2 = (Function3) objRememberedValue4;
                    composer3.endReplaceableGroup();
                    Preconditions.renderPanel(sessionClock2, auditLog2, actionCallback2, approvalSubmitFunction2, composer3, 3072);
                }
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    final NavigationEntry navigationEntry5 = this.router;
                    // Frames kind 2 the same way case 1 frames kind 0.
                    CardComponentsKt.ThemedCardContainer((Function2) ComposableLambdaKt.rememberComposableLambda(-2017029378, true, new PanelLambda(this.owner, navigationEntry5, 2), composer4, 54), composer4, 6);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
