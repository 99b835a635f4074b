// Stand-in for the host IDE's document utilities.
package com.intellij.util;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public final class DocumentUtil {
    private DocumentUtil() {
    }

    public static boolean isValidOffset(int offset, @NotNull Document document) {
        return offset >= 0 && offset <= document.getTextLength();
    }
}
