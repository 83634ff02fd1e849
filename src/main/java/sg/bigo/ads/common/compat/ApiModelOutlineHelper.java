/*
 * Stateless static wrappers that forward each call directly to a JDK API, adding no logic of their
 * own.
 */
package sg.bigo.ads.common.compat;

import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class ApiModelOutlineHelper {
    public static Object get(ClassValue cache, Class type) {
        return cache.get(type);
    }

    public static StringJoiner newStringJoiner(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
        return new StringJoiner(delimiter, prefix, suffix);
    }

    public static CompletableFuture newCompletableFuture() {
        return new CompletableFuture();
    }

    /**
     * A non-BiFunction argument throws ClassCastException here; null is returned as null.
     */
    public static BiFunction asBiFunction(Object value) {
        return (BiFunction) value;
    }
}
