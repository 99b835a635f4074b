// Stand-in for the host IDE's syntax tree node interface.
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

public interface ASTNode {
    @Nullable ASTNode findChildByType(IElementType type);

    PsiElement getPsi();

    void removeChild(ASTNode child);

    String getText();

    IElementType getElementType();
}
