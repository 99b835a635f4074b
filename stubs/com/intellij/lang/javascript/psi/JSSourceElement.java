// Stand-in for the host IDE's JSSourceElement PSI type.
package com.intellij.lang.javascript.psi;

public interface JSSourceElement extends JSElement {
}
