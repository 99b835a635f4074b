// Stand-in for the host IDE's JSInitializerOwner PSI type.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSInitializerOwner extends JSElement {
    @Nullable JSExpression getInitializer();

    boolean hasInitializer();

    @Nullable String getName();
}
