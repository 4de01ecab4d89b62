package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Click handler that shifts the list by the offset for index from the current measure and applies
 * it through the scope.
 */
public final class LayoutInvoker implements Function0 {

  public LayoutInvoker(int i, int i2, O0.f0_2 floatState, CoroutineScope coroutineScope, O0.a0_2 state, O0.a0_2 state2, O0.a0_2 state3, O0.a0_2 state4) {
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
    float floatValue = this.measure.f();
    // Adds the current value to the index offset, so the target is absolute, not a delta.
    float offsetFor = ListUtils.offsetFor(index, this.measure.f(), count) + floatValue;
    ListUtils.applyOffset(count, scope, first, this.second, this.third, measure, this.fourth, offsetFor, 0.0F);
    return Unit.INSTANCE;
  }


  public final O0.a0_2 first;
  public final int index;

  public final O0.a0_2 second;

  public final int count;

  public final O0.a0_2 third;

  public final CoroutineScope scope;

  public final O0.f0_2 measure;

  public final O0.a0_2 fourth;
}
