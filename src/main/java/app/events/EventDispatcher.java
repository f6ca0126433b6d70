/*
 * Contract for scheduling an event by time, priority and source, for stopping, and for reading a
 * BackendResponse.
 */
package app.events;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.backends.BackendResponse;

public interface EventDispatcher {
    void stop();

    BackendResponse getResponse();

    void scheduleEvent(long time, Priority priority, String source);


}
