// Stand-in for the host IDE's text range.
package com.intellij.openapi.util;

import com.intellij.openapi.editor.RangeMarker;
import org.jetbrains.annotations.NotNull;

public class TextRange {
    public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
    private final int start;
    private final int end;

    /**
     * No check that start is not after end, and no equals, unlike the IDE's TextRange.
     */
    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static @NotNull TextRange create(int start, int end) {
        return new TextRange(start, end);
    }

    public static @NotNull TextRange create(@NotNull RangeMarker marker) {
        return new TextRange(marker.getStartOffset(), marker.getEndOffset());
    }

    public static @NotNull TextRange from(int offset, int length) {
        return new TextRange(offset, offset + length);
    }

    public int getStartOffset() {
        return start;
    }

    public int getEndOffset() {
        return end;
    }

    public boolean contains(int offset) {
        return start <= offset && offset < end;
    }
}
