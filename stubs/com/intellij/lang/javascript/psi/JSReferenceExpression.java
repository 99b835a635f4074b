// Stand-in for the host IDE's JSReferenceExpression PSI type.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface JSReferenceExpression extends JSExpression {
    @Nullable JSExpression getQualifier();

    @Nullable String getReferenceName();

    @Nullable PsiElement resolve();
}
