// Stand-in for the host IDE's JSField PSI type.
package com.intellij.lang.javascript.psi;

public interface JSField extends JSVariable {
}
