/*
 * Holds a single view resource identifier as a compile-time int constant.
 */
package app.ids2;

public final class ResourceIds {
    public static final int viewId = 2131362131;
}
