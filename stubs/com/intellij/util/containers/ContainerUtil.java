// Stand-in for the host IDE's collection utilities.
package com.intellij.util.containers;

import com.intellij.util.Function;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContainerUtil {
    private ContainerUtil() {
    }

    public static <T> @Nullable T getFirstItem(@Nullable List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <T> @Nullable T getLastItem(@Nullable List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static <T, V> @NotNull List<V> map(@NotNull Collection<? extends T> items, @NotNull Function<? super T, ? extends V> f) {
        List<V> result = new ArrayList<>(items.size());
        for (T item : items) result.add(f.fun(item));
        return result;
    }

    public static <T, V> @NotNull Set<V> map2Set(@NotNull Collection<? extends T> items, @NotNull Function<? super T, ? extends V> f) {
        Set<V> result = new LinkedHashSet<>();
        for (T item : items) result.add(f.fun(item));
        return result;
    }
}
