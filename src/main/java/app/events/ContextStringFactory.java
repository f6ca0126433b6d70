/*
 * Supplies a String through a Dagger-style Factory. get() pulls a Context from the injected
 * provider on every call and passes it to the static provideString. provideString asks
 * ContextModule for the name and throws instead of returning null. create and the constructor only
 * wrap the provider.
 */
package app.events;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextStringFactory implements Factory<String> {
    private final Provider<Context> contextProvider;

    public ContextStringFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextStringFactory create(Provider<Context> contextProvider) {
        return new ContextStringFactory(contextProvider);
    }

    public static String provideString(Context context) {
        // The name from ContextModule is passed through Preconditions.checkNotNull with a message for the
        // null case.
        return Preconditions.checkNotNull(ContextModule.provideName(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideString(contextProvider.get());
    }
}
