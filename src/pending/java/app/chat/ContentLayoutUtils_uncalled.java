// renderContent of the class beside this file (app/chat/ContentLayoutUtils.java): its only caller is its own restart
// lambda (PlanAction, built only inside it); it reads MermaidDiagramUi.diagramStyleLocal, which stands in that file's
// piece, and builds a ContentLambda of a shape no file holds. Moved line for line, out of the build.
package app.chat;

public abstract class ContentLayoutUtils {
    public static final void renderContent(AnnotatedString label, TextStyle textEmphasis, ComposableLambdaImpl slot,
            Composer composer, int changed) {
        composer.startRestartGroup(-1333269811);
        // The changed bits for label are 4 and for emphasis 32. Unchanged values set 2 and 16.
        int flags = (composer.changed(label) ? 4 : 2) | changed | (composer.changed(textEmphasis) ? 32 : 16);
        // 146 means both arguments are unchanged, so the group can be skipped.
        if ((flags & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(1444009594);
            // Plain slot rendering is used unless the diagram style is on and the text is large
            // plain text.
            if (!(Boolean) composer.consume(MermaidDiagramUi.diagramStyleLocal) || !isLargePlainText(label)) {
                slot.invoke(label, composer, flags & 0xe | 0x30);
                composer.endReplaceGroup();
                ScopeUpdateScope scopeUpdate = composer.endRestartGroup();
                if (scopeUpdate != null) {
                    // Registers a restart with variant 0 and returns early, so the restart group
                    // is closed only once.
                    scopeUpdate.updateScope((Function2) new PlanAction(label, textEmphasis, slot, changed, 0));
                }
                return;
            }
            composer.endReplaceGroup();
            ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
            Density densityScope = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            // Screen height is passed so the scrollable wrapper can limit its size.
            int screenHeightDp = ((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).screenHeightDp;
            BoxWithConstraintsKt.BoxWithConstraints(null, null, false,
                    ComposableLambdaKt.rememberComposableLambda(683509047, true,
                            new ContentLambda(label, textEmphasis, densityScope, layoutDirection, scrollState,
                                    screenHeightDp, slot), composer, 54),
                    composer, 3072, 7);
        }
        ScopeUpdateScope scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateScope((Function2) new PlanAction(label, textEmphasis, slot, changed, 1));
            return;
        }
    }
}
