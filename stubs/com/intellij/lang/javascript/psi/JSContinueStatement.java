// Stand-in for the host IDE's JSContinueStatement PSI type.
package com.intellij.lang.javascript.psi;

public interface JSContinueStatement extends JSStatement {
}
