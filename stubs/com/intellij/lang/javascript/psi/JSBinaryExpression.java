// Stand-in for the host IDE's JSBinaryExpression PSI type.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

public interface JSBinaryExpression extends JSExpression {
    @Nullable ASTNode getOperationNode();

    @Nullable IElementType getOperationSign();

    @Nullable JSExpression getLOperand();

    @Nullable JSExpression getROperand();
}
