// Stand-in for the host IDE's JSSwitchStatement PSI type.
package com.intellij.lang.javascript.psi;

public interface JSSwitchStatement extends JSStatement {
}
