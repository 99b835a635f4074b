// Stand-in for the host IDE's JSForStatement PSI type.
package com.intellij.lang.javascript.psi;

public interface JSForStatement extends JSLoopStatement {
}
