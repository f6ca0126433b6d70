/*
 * Checks ScopeCollectionsKt.union for identity, order and duplicates, and checks that toScopeSet
 * drops null and empty scopes.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScopeImpl;

import org.junit.Test;

public class ScopeCollectionsKtTest {

    @Test
    public void unionKeepsOrderWithoutDuplicatesAndToScopeSetDropsEmptyScopes() {
        LinkedHashSet<String> first = new LinkedHashSet<>(Arrays.asList("a", "b"));
        // With a LinkedHashSet first, union adds into that set and returns it, so b is not
        // repeated and the order stays a, b, c.
        assertSame(first, ScopeCollectionsKt.union(first, Arrays.asList("b", "c")));
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(first.toArray()));
        List<String> other = Collections.singletonList("x");
        // A null first collection gives back the second collection itself.
        assertSame(other, ScopeCollectionsKt.union(null, other));
        // With a list first, the result keeps first-seen order without duplicates: x, y, z.
        Collection<String> merged = ScopeCollectionsKt.union(Arrays.asList("x", "y"), Arrays.asList("y", "x", "z"));
        assertEquals(Arrays.asList("x", "y", "z"), Arrays.asList(merged.toArray()));

        MemberScope members = new MemberScopeImpl() { };
        // The null entry and MemberScope.Empty are dropped, leaving only the real scope.
        assertEquals(Collections.singletonList(members),
                ScopeCollectionsKt.toScopeSet(Arrays.asList(null, MemberScope.Empty.INSTANCE, members)));
    }
}
