package app.maps;

import g3.s_2;

public final class CameraUpdate {
    private final o3.b_2 update;

    /**
     * Package-private, so instances come only from app.maps code such as CameraUpdateFactory.
     */
    CameraUpdate(o3.b_2 update) {
        this.update = s_2.j(update);
    }

    public final o3.b_2 getUpdate() {
        return update;
    }
}
