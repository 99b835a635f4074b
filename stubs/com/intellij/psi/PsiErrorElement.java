// Stand-in for the host IDE's parse error element interface.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
}
