// Stand-in for Fabric's Event.
package net.fabricmc.fabric.api.event;

import java.util.*;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> handlers = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) { invoker = invokerFactory.apply(handlers); }
    /**
     * Only the default phase exists here, unlike Fabric's Event, which also takes phased
     * listeners.
     */
    public void register(T handler) { handlers.add(handler); }
    public T invoker() { return invoker; }
}
