// Stand-in for the host IDE's JSExpression PSI type.
package com.intellij.lang.javascript.psi;

public interface JSExpression extends JSElement {
}
