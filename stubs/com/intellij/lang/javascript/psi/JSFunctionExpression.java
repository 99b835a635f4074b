// Stand-in for the host IDE's JSFunctionExpression PSI type.
package com.intellij.lang.javascript.psi;

public interface JSFunctionExpression extends JSFunction, JSExpression {
}
