// Stand-in for the host IDE's parse error lookup.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import org.jetbrains.annotations.Nullable;

public class ErrorUtil {
    public static boolean containsError(@Nullable PsiElement element) {
        return SyntaxTraverser.psiTraverser(element).filter(PsiErrorElement.class).isNotEmpty();
    }
}
