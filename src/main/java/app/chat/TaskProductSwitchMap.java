/*
 * Assigns labels 1 to 4 to TaskProduct CLOUD, DESKTOP, EDITOR_AGENT and CLI by ordinal; any other
 * constant keeps 0.
 */
package app.chat;

public abstract class TaskProductSwitchMap {
    public static final int[] $SwitchMap$app$chat$TaskProduct;

    static {
        int[] values = new int[TaskProduct.values().length];
        values[TaskProduct.CLOUD.ordinal()] = 1;
        values[TaskProduct.DESKTOP.ordinal()] = 2;
        values[TaskProduct.EDITOR_AGENT.ordinal()] = 3;
        values[TaskProduct.CLI.ordinal()] = 4;
        $SwitchMap$app$chat$TaskProduct = values;
    }
}
