/*
 * Single callback object usable either as a no-argument action or as a composable body taking a
 * Composer and an int. The state-taking constructor serves the no-argument path, which clears the
 * held MutableState. The colour-taking constructor serves the two-argument path, where kind picks
 * which composable receives color.
 */
package app.ui;

import app.cytalio.QbotItemRenderer;
import app.cytalio.QbotListItems;
import app.chat.TaskListKt;
import app.ui.qbot.QbotUiKt;
import app.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class IndexedAction2 implements Function2, kotlin.jvm.functions.Function0 {
	public final int kind;
	public final long color;
	// The R8-merged second shape, a Function0 over a state holder (the first
	// commit's BoxConstraintsContent, kind 2: the scaffold sheet's back, which clears the drawer content's holder; guess).
	private androidx.compose.runtime.MutableState state;

	/**
	 * Leaves color at 0, so calling the two-argument invoke on this instance passes 0 to whichever
	 * composable kind selects.
	 */
	public IndexedAction2(androidx.compose.runtime.MutableState state, int kind) {
		this.kind = kind;
		this.color = 0L;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		// Instances built with the colour constructor have a null state, so this call does nothing
		// for them.
		if (state != null) state.setValue(null);
		return Unit.INSTANCE;
	}

	public IndexedAction2(int dummy1, int kind, long color) {
		this.kind = kind;
		this.color = color;
	}
	@Override
	public final Object invoke(Object composer, Object num) {
		// Kinds 0 to 5 each pick one composable; any other value, negative included, falls to
		// ColorSwatch. The int argument is only cast and read, which throws if it is null or not a
		// Number, and every branch forwards updateChangedFlags(1) instead of it.
		switch (kind) {
		case 0: {
		((Number)num).intValue();
	     int changed = RecomposeScopeImplKt.updateChangedFlags(1);
		QbotUiKt.QbotIcon(color, (Composer)composer, changed);
			return Unit.INSTANCE;
		}
		case 1: {
			((Number)num).intValue();
			     int changed = RecomposeScopeImplKt.updateChangedFlags(1);
				WindowInsetsUtils.ProvideViewPadding(color, (Composer)composer, changed);
				return Unit.INSTANCE;
			}
		case 2: {
			((Number)num).intValue();
			int changed = RecomposeScopeImplKt.updateChangedFlags(1);
			QbotListItems.UnreadBadge(color, (Composer)composer, changed);
				return Unit.INSTANCE;
			}
		case 3: {
			((Number)num).intValue();
			int changed = RecomposeScopeImplKt.updateChangedFlags(1);
			QbotItemRenderer.renderPermissionLoader(color, (Composer)composer, changed);
				return Unit.INSTANCE;
			}
		case 4: {
			((Number)num).intValue();
			int changed = RecomposeScopeImplKt.updateChangedFlags(1);
			TaskListKt.sectionHeader(color, (Composer)composer, changed);
				return Unit.INSTANCE;
			}
		case 5: {
			((Number)num).intValue();
			int changed = RecomposeScopeImplKt.updateChangedFlags(1);
			TaskListKt.showDividerIcon(color, (Composer)composer, changed);
				return Unit.INSTANCE;
			}
		default: {
	((Number)num).intValue();
     int changed = RecomposeScopeImplKt.updateChangedFlags(1);

	SettingsScreenKt.ColorSwatch(color, (Composer)composer, changed);
	return Unit.INSTANCE;
		}
		}}
}
