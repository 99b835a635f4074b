// Stand-in for the host IDE's JSParameterList PSI type.
package com.intellij.lang.javascript.psi;

public interface JSParameterList extends JSElement {
}
