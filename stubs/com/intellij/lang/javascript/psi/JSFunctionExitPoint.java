// Stand-in for the host IDE's JSFunctionExitPoint PSI type.
package com.intellij.lang.javascript.psi;

public interface JSFunctionExitPoint extends JSStatement {
}
