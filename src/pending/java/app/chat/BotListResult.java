package app.chat;

public abstract class BotListResult {
    public static final W0.d_2 content;

    static { ComposableContent instance = ComposableContent.INSTANCE;
        // Built once when the class loads, from the shared ComposableContent instance, so every
        // use reads the same object.
        content = new W0.d_2(instance, false, -136464954); }
}
