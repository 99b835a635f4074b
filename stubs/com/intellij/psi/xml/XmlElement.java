// Stand-in for the host IDE's XmlElement PSI type.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlElement extends PsiElement {
}
