package util;

import java.util.Collection;
import java.util.LinkedHashSet;

import collections.ItemList;

import scope.Scope;

import checks.NullChecks;

public final class ScopeCollectionsKt {
    // Merges both collections, adding into the first one in place when it already is a LinkedHashSet.
    public static final <T> Collection<T> union(Collection<? extends T> collection, Collection<? extends T> other) {
        NullChecks.checkParameter(other, "collection");
        // An empty second collection returns the first unchanged, which may be null.
        if (other.isEmpty()) {
            return (Collection<T>) collection;
        }
        // The second collection itself is returned, not a copy.
        if (collection == null) {
            return (Collection<T>) other;
        }
        if (collection instanceof LinkedHashSet) {
            ((LinkedHashSet) collection).addAll(other);
            return (Collection<T>) collection;
        }
        // The copy keeps the first collection's order and drops duplicates.
        LinkedHashSet result = new LinkedHashSet(collection);
        result.addAll(other);
        return result;
    }

    public static final ItemList<Scope> toScopeSet(Iterable<? extends Scope> scopes) {
        NullChecks.checkParameter(scopes, "scopes");
        ItemList<Scope> result = new ItemList<>();
        for (Scope scope : scopes) {
            // Null entries and the Empty singleton, matched by identity, are never added.
            if (scope != null && scope != Scope.Empty.INSTANCE) {
                result.add(scope);
            }
        }
        return result;
    }
}
