// Stand-in for the host IDE's JSTypeDeclaration PSI type.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

public interface JSTypeDeclaration extends JSElement {
}
