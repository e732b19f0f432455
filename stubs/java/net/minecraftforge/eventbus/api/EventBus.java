// Stand-in for Forge 47's event bus (not shipped): like Forge, it reads each listener's event type
// off the listener with typetools, and calls listeners in priority order.
package net.minecraftforge.eventbus.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Cannot tell the event type of listener " + consumer);
        }
        listeners.add(new Listener(priority, type, (Consumer<Event>) consumer));
        listeners.sort((a, b) -> a.priority().compareTo(b.priority()));
    }

    /**
     * Returns void with no cancellation check; Forge's post returns whether the event ended
     * cancelled.
     */
    @Override
    public void post(Event event) {
        for (Listener listener : listeners) {
            if (listener.type().isInstance(event)) {
                listener.consumer().accept(event);
            }
        }
    }

    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> consumer) {
    }
}
