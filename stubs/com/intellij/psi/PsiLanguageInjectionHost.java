// Stand-in for the host IDE's language injection host.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
}
