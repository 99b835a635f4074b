// Stand-in for the host IDE's whitespace element interface.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
