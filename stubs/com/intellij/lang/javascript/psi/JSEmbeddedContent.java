// Stand-in for the host IDE's JSEmbeddedContent PSI type.
package com.intellij.lang.javascript.psi;

public interface JSEmbeddedContent extends JSElement {
}
