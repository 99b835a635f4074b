// Stand-in for the host IDE's core PSI helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

public class PsiUtilCore {
    public static @Nullable IElementType getElementType(@Nullable PsiElement element) {
        return element == null ? null : element.getNode().getElementType();
    }

    public static boolean hasErrorElementChild(PsiElement element) {
        for (PsiElement child : element.getChildren()) {
            if (child instanceof PsiErrorElement) return true;
        }
        return false;
    }
}
