// Stand-in for the host IDE's JSBreakStatement PSI type.
package com.intellij.lang.javascript.psi;

public interface JSBreakStatement extends JSStatement {
}
