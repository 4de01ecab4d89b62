package app.logging;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LogQueue extends ConcurrentLinkedQueue {}
