// Stand-in for the host IDE's language dialect options, chosen here by the file's extension.
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.dialects.JSLanguageFeature;

public class DialectOptionHolder {
    public final boolean isECMA4;
    public final boolean isTypeScript;
    public final boolean isJSX;
    public final String extension;

    private DialectOptionHolder(String extension) {
        this.extension = extension;
        isECMA4 = extension.equals("as");
        isTypeScript = extension.equals("ts") || extension.equals("tsx");
        isJSX = !isECMA4 && !extension.equals("ts");
    }

    public static DialectOptionHolder forFileName(String fileName) {
        return new DialectOptionHolder(fileName.substring(fileName.lastIndexOf('.') + 1));
    }

    public boolean hasFeature(JSLanguageFeature feature) {
        return feature == JSLanguageFeature.TYPES && (isTypeScript || isECMA4);
    }
}
