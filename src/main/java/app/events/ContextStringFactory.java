package app.events;

import android.content.Context;

import inject.Checks;
import inject.ValueFactory;
import provider.ValueProvider;

/**
 * Builds a string from the Context the provider returns on each get() call. Nothing is cached
 * between calls.
 */
public final class ContextStringFactory implements ValueFactory<String> {
    private final ValueProvider<Context> contextProvider;

    public ContextStringFactory(ValueProvider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextStringFactory create(ValueProvider<Context> contextProvider) {
        return new ContextStringFactory(contextProvider);
    }

    public static String provideString(Context context) {
        // The name from ContextModule is passed through Checks.checkNotNull with a message for the
        // null case.
        return Checks.checkNotNull(ContextModule.provideName(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideString(contextProvider.get());
    }
}
