// Stand-in for the host IDE's JSClass PSI type.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSSourceElement;
import org.jetbrains.annotations.Nullable;

public interface JSClass extends JSSourceElement {
    @Nullable String getName();
}
