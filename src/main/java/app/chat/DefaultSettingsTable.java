/*
 * Three shared ComposableLambdaImpl instances, built once at class load with tracking off. In
 * order, they wrap the TextButtonOther, TextButtonExtra and TextButtonWide bodies for fontSetting,
 * colorSetting and spacingSetting.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultSettingsTable {
    public static final ComposableLambdaImpl fontSetting = new ComposableLambdaImpl(104579561, false, ComposableContent.TextButtonOther);
    public static final ComposableLambdaImpl colorSetting = new ComposableLambdaImpl(585957719, false, ComposableContent.TextButtonExtra);
    public static final ComposableLambdaImpl spacingSetting = new ComposableLambdaImpl(902847415, false, ComposableContent.TextButtonWide);
}
