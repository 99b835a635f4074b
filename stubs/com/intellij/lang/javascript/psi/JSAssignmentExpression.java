// Stand-in for the host IDE's JSAssignmentExpression PSI type.
package com.intellij.lang.javascript.psi;

public interface JSAssignmentExpression extends JSBinaryExpression {
}
