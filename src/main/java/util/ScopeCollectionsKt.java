/*
 * Helpers that merge two collections and gather member scopes into a list. Both keep insertion
 * order, and the scope helper drops entries that contribute nothing.
 */
package util;

import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.utils.SmartList;

public final class ScopeCollectionsKt {
    // Merges both collections, adding into the first one in place when it already is a LinkedHashSet.
    public static final <T> Collection<T> union(Collection<? extends T> collection, Collection<? extends T> other) {
        Intrinsics.checkNotNullParameter(other, "collection");
        // The order of checks matters: an empty other returns collection unchanged even when it is
        // null, so the result can be null.
        if (other.isEmpty()) {
            return (Collection<T>) collection;
        }
        if (collection == null) {
            return (Collection<T>) other;
        }
        // Adds into the caller's set to avoid a copy; any other collection type is copied, so that
        // input is left untouched.
        if (collection instanceof LinkedHashSet) {
            ((LinkedHashSet) collection).addAll(other);
            return (Collection<T>) collection;
        }
        LinkedHashSet result = new LinkedHashSet(collection);
        result.addAll(other);
        return result;
    }

    public static final SmartList<MemberScope> toScopeSet(Iterable<? extends MemberScope> scopes) {
        Intrinsics.checkNotNullParameter(scopes, "scopes");
        SmartList<MemberScope> result = new SmartList<>();
        for (MemberScope scope : scopes) {
            // Skips nulls and the shared Empty scope, compared by identity, so [A, null, Empty, B]
            // yields [A, B].
            if (scope != null && scope != MemberScope.Empty.INSTANCE) {
                result.add(scope);
            }
        }
        return result;
    }
}
