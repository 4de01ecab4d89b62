/*
 * Builds a lookup from TaskListAction ordinals to the fixed case numbers 1, 2 and 3. Each
 * assignment is wrapped so that an enum constant missing at run time leaves its slot at 0 instead
 * of failing class initialisation.
 */
package app.ui3;

public abstract class NavActionSwitchMap {

    public static final int[] $SwitchMap$app$ui3$TaskListAction;

    static {
        int[] map = new int[TaskListAction.values().length];
        try {
            map[TaskListAction.OPEN_TASK_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TaskListAction.CLOSE_TASK_LIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TaskListAction.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$ui3$TaskListAction = map;
    }
}
