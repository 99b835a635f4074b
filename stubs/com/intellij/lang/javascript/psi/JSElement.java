// Stand-in for the host IDE's JSElement PSI type.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSElement extends PsiElement {
}
