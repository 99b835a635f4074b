// Stand-in for the host IDE's JSVariable PSI type.
package com.intellij.lang.javascript.psi;

public interface JSVariable extends JSInitializerOwner, JSTypeDeclarationOwner {
    boolean isConst();
}
