package org.intellij.idea.lang.javascript.intention.opassign;

import org.junit.jupiter.api.Test;

import static org.intellij.idea.lang.javascript.intention.IntentionTestSupport.*;

/**
 * Checks turning `x = x op y` into a compound assignment, and the cases it refuses.
 */
class OperatorAssignmentIntentionTest {
  @Test
  void replacesWithOperatorAssignment() {
    assertApplied("a.js", "x <caret>= x + 1;", "Replace with '+='", "x+=1;");
    // Parentheses around the repeated target are ignored.
    assertApplied("a.js", "a.b <caret>= (a.b) * 2;", "Replace with '*='", "a.b*=2;");
  }

  @Test
  void notOfferedWhenTargetDiffersOrHasSideEffects() {
    assertNotOffered("a.js", "x <caret>= 1 + x;", "Replace with '+='");
    // The target must match the left operand exactly and have no side effects like `i++`; `&&`
    // gets no offer.
    assertNotOffered("a.js", "a[i++] <caret>= a[i++] + 1;", "Replace with '+='");
    assertNotOffered("a.js", "x <caret>+= x + 1;", "Replace with '+='");
    assertNotOffered("a.js", "x <caret>= y + 1;", "Replace with '+='");
    assertNotOffered("a.js", "x <caret>= x && y;", "Replace with '&&='");
  }
}
