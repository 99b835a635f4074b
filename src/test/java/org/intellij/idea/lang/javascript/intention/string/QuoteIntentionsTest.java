/*
 * Checks both quote-swapping intentions. Each is offered only on a string of the other quote kind.
 */
package org.intellij.idea.lang.javascript.intention.string;

import org.junit.jupiter.api.Test;

import static org.intellij.idea.lang.javascript.intention.IntentionTestSupport.*;

class QuoteIntentionsTest {
  private static final String TO_SINGLE = "Replace double quotes with single quotes";
  private static final String TO_DOUBLE = "Replace single quotes with double quotes";

  @Test
  void changesDoubleToSingleQuotes() {
    assertApplied("a.js", "s = \"it<caret>'s\";", TO_SINGLE, "s = 'it\\'s';");
    // The escaped old quote loses its backslash, while \n keeps its escape.
    assertApplied("a.js", "s = <caret>\"a\\\"b\\n\";", TO_SINGLE, "s = 'a\"b\\n';");
    assertNotOffered("a.js", "s = '<caret>x';", TO_SINGLE);
    // The quote inside the regular expression stays; only the string at the caret changes.
    assertApplied("r.js", "const re = /a\"b/g; s = <caret>\"q\";", TO_SINGLE, "const re = /a\"b/g; s = 'q';");
  }

  @Test
  void changesSingleToDoubleQuotes() {
    assertApplied("a.js", "s = 'say \"hi\"<caret>';", TO_DOUBLE, "s = \"say \\\"hi\\\"\";");
    assertNotOffered("a.js", "s = \"<caret>x\";", TO_DOUBLE);
  }
}
