// Stand-in for the host IDE's JSParameter PSI type.
package com.intellij.lang.javascript.psi;

public interface JSParameter extends JSVariable {
}
