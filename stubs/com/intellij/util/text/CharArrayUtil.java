// Stand-in for the host IDE's character scanning utilities.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public final class CharArrayUtil {
    private CharArrayUtil() {
    }

    public static int shiftForward(@NotNull CharSequence buffer, int offset, @NotNull String chars) {
        while (offset < buffer.length() && chars.indexOf(buffer.charAt(offset)) >= 0) offset++;
        return offset;
    }

    public static int shiftBackward(@NotNull CharSequence buffer, int offset, @NotNull String chars) {
        while (offset >= 0 && chars.indexOf(buffer.charAt(offset)) >= 0) offset--;
        return offset;
    }
}
