package app.cytalio;

public abstract class KeyHolder {
    /**
     * Each placeholder line gets its own fixed key; keys must stay distinct to keep slots
     * separate.
     */
    public static final W0.d_2 keyOne = new W0.d_2(QbotPlaceholderContent.todoLine, false, -395475873);
    public static final W0.d_2 keyTwo = new W0.d_2(QbotPlaceholderContent.calendarLine, false, -713480170);
    public static final W0.d_2 keyThree = new W0.d_2(QbotPlaceholderContent.artifactLine, false, 1775983831);
    public static final W0.d_2 keyFour = new W0.d_2(QbotPlaceholderContent.settingsLine, false, -29519464);

}
