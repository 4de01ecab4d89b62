package app.cytalio;

import app.diagnostics.AppLanguage;

/**
 * Maps AppLanguage ordinals to compact switch keys; unlisted values stay 0.
 */
public abstract class LanguageSwitchMap {

  public static final int[] $SwitchMap$app$diagnostics$AppLanguage;

  static {
    int[] iArr = new int[AppLanguage.values().length];
    // NoSuchFieldError is swallowed so a missing constant leaves its slot at 0 instead of failing
    // class init.
    try {
      iArr[AppLanguage.CHINESE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      iArr[AppLanguage.ENGLISH.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$app$diagnostics$AppLanguage = iArr;
  }

}
