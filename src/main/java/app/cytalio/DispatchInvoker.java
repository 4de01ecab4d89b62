/*
 * Captures the arguments of a row composable and replays them when invoked with a Composer and a
 * boxed Integer. The five constructors set kind to 0, 1, 2, a caller-supplied value, or 5, and
 * each stores different types in the shared Object fields. Only kind 0 renders, calling
 * QbotItemViews.renderItemRow with five Strings; invoke throws for every other kind.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import com.alnevio.mobile.features.qbot.QbotQuestion;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchInvoker implements Function2<Object, Object, Object> {

    public final boolean enabled;

    /**
     * Object-typed so each constructor can store its own type: a String in kinds 0 and 5, a
     * QbotItem in kinds 1 and 2.
     */
    public final Object item;

    public final Object question;

    public final Object payload;

    public final Object callback;

    /**
     * A String in kind 0, a Function0 in kind 1, kind 5 and the generic constructor, and a
     * Function1 in kind 2.
     */
    public final Object onDone;

    /**
     * The caller's changed bits; kind 0 ORs in 1 before passing them through updateChangedFlags.
     */
    public final int flags;

    public final int kind;

    public DispatchInvoker(String item, String question, String payload, String callback,
                                   String onDone, boolean enabled, int flags) {
        this.kind = 0;
        this.item = item;
        this.question = question;
        this.payload = payload;
        this.callback = callback;
        this.onDone = onDone;
        this.enabled = enabled;
        this.flags = flags;
    }

    public DispatchInvoker(QbotItem item, QbotQuestion question, QbotAnswerDraft payload,
                                   boolean enabled, QbotQuestionManager callback,
                                   Function0 onDone, int flags) {
        this.kind = 1;
        this.item = item;
        this.question = question;
        this.payload = payload;
        this.enabled = enabled;
        this.callback = callback;
        this.onDone = onDone;
        this.flags = flags;
    }

    public DispatchInvoker(QbotItem item, QbotQuestion question, QbotPanelState payload,
                                   QbotCardDraft callback, boolean enabled, int flags,
                                   Function1 onDone, int changed) {
        this.kind = 2;
        this.item = item;
        this.question = question;
        this.payload = payload;
        this.callback = callback;
        this.enabled = enabled;
        this.flags = flags;
        this.onDone = onDone;
    }

    /**
     * The only constructor whose kind comes from the caller; passing 0 here makes invoke cast
     * these Object values to String.
     */
    public DispatchInvoker(Object item, Object question, boolean enabled, Object payload,
                                   Function0 callback, Function0 onDone, int flags,
                                   int kind) {
        this.kind = kind;
        this.item = item;
        this.question = question;
        this.enabled = enabled;
        this.payload = payload;
        this.callback = callback;
        this.onDone = onDone;
        this.flags = flags;
    }

    public DispatchInvoker(String item, String question, String payload, String callback,
                                   boolean enabled, Function0 onDone, int flags) {
        this.kind = 5;
        this.item = item;
        this.question = question;
        this.payload = payload;
        this.callback = callback;
        this.enabled = enabled;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                String item = (String) this.item;
                String question = (String) this.question;
                String payload = (String) this.payload;
                String callback = (String) this.callback;
                String onDone = (String) this.onDone;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // item, question, payload, callback and onDone are cast to String in that order,
                // so an instance built with non-String values under kind 0 throws
                // ClassCastException here.
                QbotItemViews.renderItemRow(item, question, payload, callback, onDone, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            default:
                // Kinds 1, 2, 3, 4, default are in DispatchInvoker_uncalled.java (their callees are not built).
                throw new IllegalStateException("DispatchInvoker kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
