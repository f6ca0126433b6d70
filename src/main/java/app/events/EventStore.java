/*
 * Contract for a closeable store of events keyed by TransportContext. Events are persisted, loaded
 * in batches, marked as succeeded or failed, and purged when expired. Each context also keeps a
 * next call time that callers read and set.
 */
package app.events;

import java.io.Closeable;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

public interface EventStore extends Closeable {
    boolean hasPendingEvents(TransportContext transportContext);

    void recordFailures(Iterable<PersistedEvent> events);

    Iterable<TransportContext> getTransportContexts();

    long getNextCallTime(TransportContext transportContext);

    Iterable<PersistedEvent> loadBatch(TransportContext transportContext);

    int purgeExpired();

    PersistedEvent persist(TransportContext transportContext, EventInternal eventData);

    void setNextCallTime(TransportContext transportContext, long timestamp);

    void recordSuccess(Iterable<PersistedEvent> events);


}
