// Stand-in for the host IDE's string utilities.
package com.intellij.openapi.util.text;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isChar(@Nullable CharSequence s, int index, char c) {
        return s != null && index >= 0 && index < s.length() && s.charAt(index) == c;
    }

    public static @NotNull String trimStart(@NotNull String s, @NotNull String prefix) {
        return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    public static @NotNull String trimEnd(@NotNull String s, @NotNull String suffix) {
        return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
    }

    public static @NotNull String trimTrailing(@NotNull String s) {
        return s.stripTrailing();
    }

    public static boolean startsWith(@NotNull CharSequence text, int startIndex, @NotNull String prefix) {
        return startIndex >= 0 && startIndex + prefix.length() <= text.length()
                && text.subSequence(startIndex, startIndex + prefix.length()).toString().equals(prefix);
    }

    public static boolean isNotEmpty(@Nullable String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isEmptyOrSpaces(@Nullable String s) {
        return s == null || s.isBlank();
    }

    public static <T> @NotNull String join(@NotNull Collection<? extends T> items, @NotNull Function<? super T, String> f,
                                           @NotNull String separator) {
        return items.stream().map(f).collect(Collectors.joining(separator));
    }
}
