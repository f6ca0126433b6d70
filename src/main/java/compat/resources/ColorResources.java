/*
 * Resolves color state lists and drawables for a Context. From API 23 on, the framework call is
 * used directly. Below that, lists inflated from XML are cached per Context and resource id,
 * together with a copy of the Configuration in force at inflation. A cached list is returned only
 * while the Context's current configuration still equals that copy. Plain color values are never
 * cached and are resolved by ContextCompat. Drawables always go to AppCompat's
 * ResourceManagerInternal.
 */
package compat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorResources {

    /**
     * Each thread reuses its own TypedValue, so isColorResource neither allocates on each call nor
     * shares the object between threads.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    /**
     * Weak keys let an entry be collected once its Context is no longer referenced elsewhere.
     * WeakHashMap is not synchronized, so both accesses hold cacheLock.
     */
    private static final WeakHashMap<Context, SparseArray<CacheEntry>> colorCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    private static void cacheColorStateList(Context context, int resId, ColorStateList colorStateList) {

        synchronized (cacheLock) {
            SparseArray<CacheEntry> entry = colorCache.get(context);

            if (entry == null) {
                entry = new SparseArray<>();
                colorCache.put(context, entry);
            }
            // The configuration is copied so that later changes to the live object cannot alter
            // what getCachedColorStateList compares against.
            entry.append(resId, new CacheEntry(colorStateList, new Configuration(context.getResources().getConfiguration())));
        }
    }

    private static ColorStateList getCachedColorStateList(final Context context, int resId) {

        synchronized (cacheLock) {
            SparseArray<CacheEntry> entries = colorCache.get(context);

            if (entries != null && entries.size() > 0) {
                CacheEntry entry = entries.get(resId);

                if (entry != null) {
                    // After a configuration change, such as a rotation or a night-mode switch, the
                    // entry no longer matches. It is removed and null is returned, so the caller
                    // inflates the list again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }
                    entries.remove(resId);
                }
            }
        }
        return null;
    }

    public static ColorStateList getColorStateList(Context context, int resId) {

        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }

        ColorStateList csl = getCachedColorStateList(context, resId);

        if (csl != null) {
            return csl;
        }

        ColorStateList colorStateList = inflateColorStateList(context, resId);

        if (colorStateList != null) {
            cacheColorStateList(context, resId, colorStateList);
            return colorStateList;
        }
        // Reached when the resource is a plain color or when XML inflation returned null.
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    private static TypedValue getTypedValue() {
        TypedValue typedValue = typedValueCache.get();

        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueCache.set(typedValue);
        }
        return typedValue;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {

        // A color value has no XML to parse; returning null sends getColorStateList to its
        // ContextCompat fallback.
        if (isColorResource(context, resId)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xmlParser = resources.getXml(resId);

        try {
            return ColorStateListInflaterCompat.createFromXml(resources, xmlParser, context.getTheme());

        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        }
        return null;
    }

    // true when the resource resolves to a plain color value instead of an XML file
    private static boolean isColorResource(Context context, int resId) {

        Resources resources = context.getResources();
        TypedValue value = getTypedValue();
        // Passing true resolves references first, so an alias that points to a color is also
        // treated as a color.
        resources.getValue(resId, value, true);
        // Passing true resolves references first, so an alias to a color also counts.
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * Pairs a cached list with the configuration it was inflated under; both fields are final.
     */
    private static class CacheEntry {

        final ColorStateList colorStateList;
        final Configuration configuration;

        CacheEntry(ColorStateList csl, Configuration config) {
            colorStateList = csl;
            configuration = config;
        }
    }
}
