// Stand-in for the host IDE's PSI file interface.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiElement {
    @Nullable PsiElement getContext();

    String getName();
}
