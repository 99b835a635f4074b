// Stand-in for the host IDE's element predicate of intentions.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface JSElementPredicate {
    boolean satisfiedBy(@NotNull PsiElement element);
}
