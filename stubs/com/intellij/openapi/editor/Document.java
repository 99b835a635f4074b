// Stand-in for the host IDE's editable document.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class Document {
    private String text;
    private final List<Marker> markers = new ArrayList<>();

    public Document(@NotNull CharSequence text) {
        this.text = text.toString();
    }

    public @NotNull String getText() {
        return text;
    }

    public @NotNull CharSequence getCharsSequence() {
        return text;
    }

    public int getTextLength() {
        return text.length();
    }

    /**
     * Needs no write action here, unlike the IDE's document.
     */
    public void replaceString(int start, int end, @NotNull CharSequence replacement) {
        text = text.substring(0, start) + replacement + text.substring(end);
        int delta = replacement.length() - (end - start);
        for (Marker m : markers) {
            if (m.end <= start) continue;
            if (m.start >= end) {
                m.start += delta;
                m.end += delta;
            } else if (m.start <= start && end <= m.end) {
                m.end += delta;
            } else {
                m.valid = false;
            }
        }
        markers.removeIf(m -> !m.valid);
    }

    public @NotNull RangeMarker createRangeMarker(@NotNull TextRange range) {
        Marker m = new Marker(range.getStartOffset(), range.getEndOffset());
        markers.add(m);
        return m;
    }

    public int getLineNumber(int offset) {
        int line = 0;
        for (int i = 0; i < offset && i < text.length(); i++) if (text.charAt(i) == '\n') line++;
        return line;
    }

    private static final class Marker implements RangeMarker {
        int start;
        int end;
        boolean valid = true;

        Marker(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean isValid() {
            return valid;
        }

        @Override
        public int getStartOffset() {
            return start;
        }

        @Override
        public int getEndOffset() {
            return end;
        }
    }
}
