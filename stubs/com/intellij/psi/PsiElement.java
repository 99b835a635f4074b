// Stand-in for the host IDE's PSI element interface.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.Nullable;

public interface PsiElement {
    @Nullable PsiElement getParent();

    @Nullable PsiElement getPrevSibling();

    @Nullable PsiElement getNextSibling();

    PsiElement getFirstChild();

    @Nullable PsiElement getLastChild();

    PsiElement[] getChildren();

    String getText();

    boolean textContains(char c);

    TextRange getTextRange();

    PsiFile getContainingFile();

    Project getProject();

    ASTNode getNode();

    void delete();

    PsiElement replace(PsiElement newElement);

    PsiElement addBefore(PsiElement element, @Nullable PsiElement anchor);

    PsiElement addAfter(PsiElement element, @Nullable PsiElement anchor);

    void deleteChildRange(PsiElement first, PsiElement last);

    PsiElement copy();
}
