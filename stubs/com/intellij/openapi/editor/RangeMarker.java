// Stand-in for the host IDE's range marker.
package com.intellij.openapi.editor;

public interface RangeMarker {
    boolean isValid();

    int getStartOffset();

    int getEndOffset();
}
