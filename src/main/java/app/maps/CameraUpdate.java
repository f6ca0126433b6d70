/*
 * Holds a non-null IObjectWrapper that GoogleMap passes to its delegate when moving or animating
 * the camera.
 */
package app.maps;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdate {
    private final IObjectWrapper update;

    CameraUpdate(IObjectWrapper update) {
        this.update = Preconditions.checkNotNull(update);
    }

    public final IObjectWrapper getUpdate() {
        return update;
    }
}
