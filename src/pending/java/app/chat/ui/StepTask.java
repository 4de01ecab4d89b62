package app.chat.ui;

/**
 * A unit of work with an identity and an ordering value.
 */
public interface StepTask {
    void run(O0.p_2 composer, jc.n_2 content);

    String getId();

    int getOrder();
}
