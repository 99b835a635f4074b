// Stand-in for the host IDE's JSFunction PSI type.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface JSFunction extends JSSourceElement {
    @Nullable String getName();

    @Nullable JSBlockStatement getBlock();

    @Nullable PsiElement getReturnTypeElement();
}
