// Stand-in for the host IDE's JSDestructuringObject PSI type.
package com.intellij.lang.javascript.psi;

public interface JSDestructuringObject extends JSDestructuringContainer {
}
