package app.cytalio;

/**
 * Maps WorkStatus ordinals to switch keys 1 to 4; unlisted constants keep 0.
 */
public abstract class ResultSwitchMap {

  public static final int[] $SwitchMap$app$qbot$ResultType;

  static {
    int[] iArr = new int[WorkStatus.values().length];
    // A removed constant raises NoSuchFieldError, caught so init still succeeds.
    try {
      iArr[WorkStatus.Success.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      iArr[WorkStatus.Error.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      iArr[WorkStatus.Cancel.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      iArr[WorkStatus.Create.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$app$qbot$ResultType = iArr;
  }

}
