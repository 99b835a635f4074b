// Stand-in for the host IDE's JSFile PSI type.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;

public interface JSFile extends PsiFile, JSElement {
}
