// Stand-in for the host IDE's injected-language utilities.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public final class InjectedLanguageUtil {
    private InjectedLanguageUtil() {
    }

    /**
     * Returns the editor it is given, unlike the IDE, which maps an editor for an injected
     * fragment to its host editor.
     */
    public static @NotNull Editor getTopLevelEditor(@NotNull Editor editor) {
        return editor;
    }
}
