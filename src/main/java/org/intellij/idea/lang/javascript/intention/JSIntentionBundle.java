/*
 * Resolves the intention texts by key from one resource bundle, which is loaded when the class
 * initializes.
 */
package org.intellij.idea.lang.javascript.intention;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The texts of the intentions, from messages/JSIntentionBundle.properties.
 */
public final class JSIntentionBundle {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.JSIntentionBundle");

  private JSIntentionBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object @NotNull ... params) {
    final String pattern = BUNDLE.getString(key);
    // Without arguments the pattern is returned as stored, so quotes and braces in it are not read
    // as MessageFormat syntax.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
