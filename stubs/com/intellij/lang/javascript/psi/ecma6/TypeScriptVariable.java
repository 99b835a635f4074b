// Stand-in for the host IDE's TypeScriptVariable PSI type.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSVariable;

public interface TypeScriptVariable extends JSVariable {
}
