package org.intellij.idea.lang.javascript.intention.number;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.intellij.idea.lang.javascript.intention.IntentionTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Checks the operand flip on arithmetic operators, and the replacement of a shift by an integer
 * literal with a multiplication or division by the matching power of two.
 */
class NumberIntentionsTest {
  @Test
  void flipsArithmeticOperands() {
    assertEquals(List.of("Flip operands of '-'"), list("a.js", "y = a <caret>- b;"));
    assertApplied("a.js", "y = a <caret>- b;", "Flip operands of '-'", "y = b - a;");
    assertApplied("a.js", "y = a <caret>* (b + c);", "Flip operands of '*'", "y = (b + c) * a;");
    assertApplied("g.js", "function* g() { yield a <caret>* 2; }", "Flip operands of '*'", "function* g() { yield 2 * a; }");
  }

  @Test
  void flipNotOfferedOnLogicalOrRelationalOperator() {
    assertEquals(List.of(), list("a.js", "y = a <caret>&& b;"));
    assertEquals(List.of(), list("a.js", "y = a <caret>< b;"));
    // `yield*` is delegation, not a binary `*`, so no flip is offered.
    assertEquals(List.of(), list("g.js", "class K { *m() { yield<caret>* h(); } }"));
  }

  @Test
  void replacesShiftWithMultiply() {
    // The shift amount 3 gives 2 to the power 3, which is 8, and the hexadecimal 0x2 gives 4. A
    // compound left operand is parenthesised.
    assertApplied("a.js", "y = x <caret><< 3;", "Replace '<<' with '*'", "y = x*8;");
    assertApplied("a.js", "y = a + b <caret><< 0x2;", "Replace '<<' with '*'", "y = (a + b)*4;");
    assertApplied("a.js", "y = -(x <caret>>> 1);", "Replace '>>' with '/'", "y = -(x/2);");
  }

  @Test
  void replacesShiftAssignment() {
    assertApplied("a.js", "x <caret>>>= 2;", "Replace '>>=' with '/='", "x/=4;");
  }

  @Test
  void shiftNotOfferedWithoutIntegerOrOnUnsignedShift() {
    // A variable shift amount, the unsigned `>>>` and a BigInt literal are all rejected.
    assertEquals(List.of(), list("a.js", "y = x <caret><< n;"));
    assertEquals(List.of(), list("a.js", "y = x <caret>>>> 1;"));
    assertEquals(List.of(), list("a.js", "y = x <caret><< 1n;"));
  }
}
