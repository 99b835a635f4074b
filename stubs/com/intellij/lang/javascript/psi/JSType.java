// Stand-in for the host IDE's JSType PSI type.
package com.intellij.lang.javascript.psi;

public interface JSType {
    String getTypeText(TypeTextFormat format);

    enum TypeTextFormat { CODE }
}
