/*
 * Single no-argument callback bound to one MutableState, where kind chooses the operation: read
 * the value, write true, false or null, flip or increment it, complete a stored deferred, or call
 * a stored Function0. Each operation casts the state value to the type it expects, so an instance
 * works only when kind matches what the state holds. A mismatch throws ClassCastException, and
 * unboxing a null throws NullPointerException. Setters return Unit while readers return the value
 * itself, so callers that use the result depend on kind.
 */
package app.ui;

import app.voice.text.BridgeWebView;
import app.auth2.PasswordLoginScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import androidx.compose.runtime.MutableState;

public final class StateAction implements Function0 {
	public final int kind;
	public final MutableState state;

	public StateAction(MutableState state, int kind) {
		this.kind = kind;
		this.state = state;
	}

	@Override
	public Object invoke() {
		Unit unit = Unit.INSTANCE;
		
		// Kinds 0 to 28 map to the helpers below; anything else, negative included, calls the
		// stored Function0 just as runAction does.
		switch (kind) {
			case 0: return onDenyPermission();
			case 1: return currentFlag();
			case 2: return runSheetAction();
			case 3: return currentWebView();
			case 4: return currentNavigation();
			case 5: return buildWebView();
			case 6: return isZoomedIn();
			case 7: return hideFlag();
			case 8: return clearValue();
			case 9: return showFlag();
			case 10: return toggleFlag();
			case 11: return resetValue();
			case 12: return runAction();
			case 13: return incrementCount();
			case 14: return dismissFlag();
			case 15: return clearSelection();
			case 16: return clearPending();
			case 17: return completePending();
			case 18: return enableFlag();
			case 19: return disableFlag();
			case 20: return clearCurrent();
			case 21: return currentValue();
			case 22: return closeFlag();
			case 23: return runCallback();
			case 24: return openFlag();
			case 25: return runHandler();
			case 26: return clearEntry();
			case 27: return runListener();
			case 28: return runStoredAction();
			default:
				((Function0)this.state.getValue()).invoke();
				return unit;
		}
	}


	private Object onDenyPermission() {
		MutableState state = this.state;

		((PermissionPurposeModel)state.getValue()).getOnDeny().invoke();
		return Unit.INSTANCE;
	}

	private Object currentFlag() {
		MutableState state = this.state;
    	
    	// A null state value passes the cast and is returned as null rather than false.
    	return (Boolean)state.getValue();
	}

	private Object runSheetAction() {
		// only triggers SheetKt's static initialization
		float maxSheetHeight = SheetKt.getMaxSheetHeight();
		((Function0)this.state.getValue()).invoke();
		return Unit.INSTANCE;
	}

	private Object currentWebView() {
		MutableState state = this.state;
		return (BridgeWebView)state.getValue();
	}

	 private Object currentNavigation() {
		MutableState state = this.state;
		return (AlnevioWebNavigation)state.getValue();
	}

	private Object buildWebView() {
		MutableState state = this.state;
		// Calls the stored factory on every invocation and returns whatever it yields, cast to
		// BridgeWebView.
		return (BridgeWebView)((Function0)state.getValue()).invoke();
	}

	private Object isZoomedIn() {
		MutableState state = this.state;

		// True only when scale exceeds 1.0; exactly 1.0 or NaN gives false, so 1.5 counts as
		// zoomed and 1.0 does not.
		return !(((ImageZoomTransform)state.getValue()).scale > 1.0F) ? false : true;
	}

	private Object hideFlag() {
		MutableState state = this.state;
		state.setValue(false);
		return Unit.INSTANCE;
	}

	private Object clearValue() {
		MutableState state = this.state;
		state.setValue(null);
		return Unit.INSTANCE;
	}

	private Object showFlag() {
		MutableState state = this.state;
		state.setValue(true);
		return Unit.INSTANCE;
	}

	private Object toggleFlag() {
		// only triggers PasswordLoginScreenKt's static initialization
		float iconSize = PasswordLoginScreenKt.getIconSize();
		MutableState state = this.state;
		// The value must be a non-null Boolean; unboxing null throws before anything is written.
		state.setValue(!((Boolean)state.getValue()).booleanValue());
		return Unit.INSTANCE;
	}

	private Object resetValue() {
		MutableState state = this.state;

		state.setValue(null);
		return Unit.INSTANCE;
	}

	private Object runAction() {

		((Function0)this.state.getValue()).invoke();
		return Unit.INSTANCE;
	}

	private Object incrementCount() {
		MutableState state = this.state;

		// Stores an Integer one higher, so 3 becomes 4; at Integer.MAX_VALUE the sum wraps to
		// Integer.MIN_VALUE.
		state.setValue(((Number)state.getValue()).intValue() + 1);
		return Unit.INSTANCE;
	}
	
	private Object dismissFlag() {
		MutableState state = this.state;

		state.setValue(false);
		return Unit.INSTANCE;
	}

	private Object clearSelection() {
		MutableState state = this.state;

		state.setValue(null);
		return Unit.INSTANCE;
	}

	private Object clearPending() {
		MutableState state = this.state;

		state.setValue(null);
		return Unit.INSTANCE;
	}

	private Object completePending() {
		MutableState state = this.state;
		// A null deferred is skipped. A non-null one must be a CompletableDeferred for the cast to
		// succeed, and completing one that has already finished has no effect.
		Deferred ref = (Deferred)state.getValue();

		if (ref != null) {
			((CompletableDeferred)ref).complete(Unit.INSTANCE);
		}

		// Returns false whether or not anything was completed; the boolean from complete is
		// discarded.
		return false;
	}

	private Object enableFlag() {
		MutableState state = this.state;

		state.setValue(true);
		return Unit.INSTANCE;
	}

	private Object disableFlag() {
		MutableState state = this.state;

		state.setValue(false);
		return Unit.INSTANCE;
	}

	private Object clearCurrent() {
		MutableState state = this.state;

		state.setValue(null);
		return Unit.INSTANCE;
	}

	private Object currentValue() {
		MutableState state = this.state;
		// Returns the raw value with no cast, so a value of any type, or null, comes back.
		return state.getValue();
	}

	private Object closeFlag() {
		MutableState state = this.state;

		state.setValue(false);
		return Unit.INSTANCE;
	}

	private Object runCallback() {
		MutableState state = this.state;

		((Function0)state.getValue()).invoke();
		return Unit.INSTANCE;
	}

	private Object openFlag() {
		MutableState state = this.state;

		state.setValue(true);
		return Unit.INSTANCE;
	}

	private Object runHandler() {
		MutableState state = this.state;

		((Function0)state.getValue()).invoke();
		return Unit.INSTANCE;
	}

	private Object clearEntry() {
		MutableState state = this.state;

		state.setValue(null);
		return Unit.INSTANCE;
	}

	private Object runListener() {
		MutableState state = this.state;

		((Function0)state.getValue()).invoke();
		return Unit.INSTANCE;
	}

	private Object runStoredAction() {
		MutableState state = this.state;

		((Function0)state.getValue()).invoke();
		return Unit.INSTANCE;
	}

}
