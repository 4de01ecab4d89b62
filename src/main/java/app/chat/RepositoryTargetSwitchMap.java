/*
 * Maps each SelectionLevel ordinal to a switch case number: REPOSITORY is 1, BRANCH is 2 and every
 * other level is 0. Each assignment is guarded, so an enum constant absent at run time leaves its
 * slot at 0 instead of failing class initialisation.
 */
package app.chat;

public abstract class RepositoryTargetSwitchMap {
    public static final int[] $SwitchMap$app$chat$RepositoryTarget;

    static {
        int[] map = new int[SelectionLevel.values().length];
        try {
            map[SelectionLevel.REPOSITORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SelectionLevel.BRANCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$RepositoryTarget = map;
    }
}
