// Stand-in for the host IDE's JSTypeDeclarationOwner PSI type.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface JSTypeDeclarationOwner extends JSElement {
    @Nullable PsiElement getTypeElement();

    @Nullable JSType getType();
}
