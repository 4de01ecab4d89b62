package app.chat;

/**
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
public interface FetchOwnershipJob {}
