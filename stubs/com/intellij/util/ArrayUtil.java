// Stand-in for the host IDE's array utilities.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static <T> @Nullable T getLastElement(T @Nullable [] array) {
        return array == null || array.length == 0 ? null : array[array.length - 1];
    }
}
