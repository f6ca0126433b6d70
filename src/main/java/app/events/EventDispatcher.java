package app.events;

import backend.BackendResponse;
import backend.LogEventRecord;

/**
 * Stops dispatching, exposes the backend response and schedules events by time, priority and
 * source.
 */
public interface EventDispatcher {
    void stop();

    BackendResponse getResponse();

    void scheduleEvent(long time, LogEventRecord.Priority priority, String source);


}
