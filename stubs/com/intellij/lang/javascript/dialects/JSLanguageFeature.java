// Stand-in for the host IDE's language features of a dialect.
package com.intellij.lang.javascript.dialects;

public enum JSLanguageFeature {
    TYPES
}
