/*
 * Exposes one compile-time int constant, stringId, which is inlined where referenced.
 */
package app.ids;

public final class StringIds{public static final int stringId=2131886275;}
