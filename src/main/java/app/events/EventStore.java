package app.events;

import java.io.Closeable;

import transport.EventData;
import transport.TransportContext;

/**
 * Stores events per transport context with next-call times. It is Closeable, so the owner must
 * close it after use.
 */
public interface EventStore extends Closeable {
    boolean hasPendingEvents(TransportContext transportContext);

    void recordFailures(Iterable<PersistedEvent> events);

    Iterable<TransportContext> getTransportContexts();

    long getNextCallTime(TransportContext transportContext);

    Iterable<PersistedEvent> loadBatch(TransportContext transportContext);

    int purgeExpired();

    PersistedEvent persist(TransportContext transportContext, EventData eventData);

    void setNextCallTime(TransportContext transportContext, long timestamp);

    void recordSuccess(Iterable<PersistedEvent> events);


}
