// Stand-in for the host IDE's JSDefinitionExpression PSI type.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSDefinitionExpression extends JSExpression {
    @Nullable JSExpression getExpression();
}
