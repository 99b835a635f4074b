/*
 * Checks that nested ifs merge into one && condition, and that no else and no extra statement may
 * be present.
 */
package org.intellij.idea.lang.javascript.intention.trivialif;

import org.junit.jupiter.api.Test;

import static org.intellij.idea.lang.javascript.intention.IntentionTestSupport.*;

class MergeIfAndIntentionTest {
  private static final String MERGE = "Merge nested ifs";

  @Test
  void mergesNestedIfs() {
    assertApplied("a.js", "<caret>if (a) {\n  if (b) {\n    f();\n  }\n}", MERGE, "if (a && b) {\n    f();\n  }");
    // a || b is parenthesized because || binds looser than &&.
    assertApplied("a.js", "if (a || b) <caret>if (c) f();", MERGE, "if ((a || b) && c) f();");
  }

  @Test
  void notOfferedWithElse() {
    assertNotOffered("a.js", "<caret>if (a) { if (b) f(); else g(); }", MERGE);
    assertNotOffered("a.js", "<caret>if (a) { if (b) f(); } else g();", MERGE);
    assertNotOffered("a.js", "<caret>if (a) { if (b) f(); g(); }", MERGE);
  }
}
