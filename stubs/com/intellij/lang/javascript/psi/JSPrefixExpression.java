// Stand-in for the host IDE's JSPrefixExpression PSI type.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

public interface JSPrefixExpression extends JSExpression {
    @Nullable IElementType getOperationSign();

    @Nullable JSExpression getExpression();
}
