package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

/**
 * Click handler that shifts the list by the offset for index from the current measure and applies
 * it through the scope.
 */
public final class LayoutInvoker implements Function0 {

  public LayoutInvoker(int i, int i2, MutableFloatState floatState, CoroutineScope coroutineScope, MutableState state, MutableState state2, MutableState state3, MutableState state4) {
    this.index = i;
    this.count = i2;
    this.measure = floatState;
    this.scope = coroutineScope;
    this.first = state;
    this.second = state2;
    this.third = state3;
    this.fourth = state4;
  }

  @Override
  public final Object invoke() {
    float floatValue = this.measure.getFloatValue();
    // Adds the current value to the index offset, so the target is absolute, not a delta.
    float offsetFor = ListUtils.offsetFor(index, this.measure.getFloatValue(), count) + floatValue;
    ListUtils.applyOffset(count, scope, first, this.second, this.third, measure, this.fourth, offsetFor, 0.0F);
    return Unit.INSTANCE;
  }


  public final MutableState first;
  public final int index;

  public final MutableState second;

  public final int count;

  public final MutableState third;

  public final CoroutineScope scope;

  public final MutableFloatState measure;

  public final MutableState fourth;
}
