// Stand-in for the host IDE's JSDestructuringContainer PSI type.
package com.intellij.lang.javascript.psi;

public interface JSDestructuringContainer extends JSElement {
}
