// Stand-in for the host IDE's ECMA4 import helper: the short name and the qualified one (no import is added here).
package com.intellij.lang.javascript.flex;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class ImportUtils {
    public static Pair<String, String> importAndShortenReference(@Nullable String qualifiedName, PsiElement context,
                                                                 boolean addImport, boolean shorten) {
        final String shortName = qualifiedName == null ? null : qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
        return Pair.create(shortName, qualifiedName);
    }
}
