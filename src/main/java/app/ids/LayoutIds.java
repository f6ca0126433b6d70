/*
 * Exposes one compile-time int constant, layoutId, which is inlined where referenced.
 */
package app.ids;

public final class LayoutIds{public static final int layoutId=2130968682;}
