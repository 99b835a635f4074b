// Stand-in for the host IDE's JSBlockStatement PSI type.
package com.intellij.lang.javascript.psi;

public interface JSBlockStatement extends JSStatement {
    JSSourceElement[] getStatementListItems();
}
