// Stand-in for the host IDE's JSStatement PSI type.
package com.intellij.lang.javascript.psi;

public interface JSStatement extends JSSourceElement {
}
