package org.intellij.idea.lang.javascript.intention.conditional;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.intellij.idea.lang.javascript.intention.IntentionTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Covers five intentions on conditional expressions and if statements, named by their display
 * texts. They flip a ternary or an if, simplify a ternary whose branches are boolean literals, and
 * turn a ternary into an if statement, either plainly or with a const redeclared as let. The
 * expected texts fix the output format: the rewritten ternaries lose the spaces around `?` and
 * `:`, and new blocks are written without inner spaces.
 */
class ConditionalIntentionsTest {
  private static final String FLIP = "Flip conditional";
  private static final String FLIP_IF = "Flip if";
  private static final String REMOVE = "Simplify conditional with boolean branches";
  private static final String TO_IF = "Replace conditional with if";
  private static final String TO_IF_LET = "Replace conditional with if and declare with let";

  @Test
  void listsIntentionsAtCaret() {
    // Only intentions whose element encloses the caret are listed. With the caret on `var` the
    // ternary does not enclose it, so nothing is offered.
    assertEquals(List.of(FLIP, TO_IF), list("a.js", "var x = c <caret>? 1 : 2;\n"));
    assertEquals(List.of(), list("a.js", "<caret>var x = c ? 1 : 2;\n"));
  }

  @Test
  void flipsConditional() {
    assertApplied("a.js", "x = c <caret>? a : b;", FLIP, "x = !c?b:a;");
  }

  @Test
  void flipsConditionalInsideTryModulesAndClasses() {
    // The file extension selects the dialect: module JavaScript, ActionScript or TypeScript. The
    // ternary is found and flipped inside imports, for each loops, decorators, try blocks and
    // parameter properties.
    assertApplied("m.js", "import React from 'react'\nexport { a }\nx = c <caret>? 1 : 2", FLIP, "import React from 'react'\nexport { a }\nx = !c?2:1");
    assertApplied("e.as", "for each (var o:Object in list) { k = o <caret>? 1 : 2; }", FLIP, "for each (var o:Object in list) { k = !o?2:1; }");
    assertApplied("c.ts", "@Injectable()\nexport class Api { m(@Inject(H) h: H) { return c <caret>? 1 : 2; } }", FLIP,
                  "@Injectable()\nexport class Api { m(@Inject(H) h: H) { return !c?2:1; } }");
    assertApplied("t.js", "try { x = 1; } catch (e) { y = c <caret>? 1 : 2; } finally { z(); }", FLIP,
                  "try { x = 1; } catch (e) { y = !c?2:1; } finally { z(); }");
    assertApplied("d.js", "export default function f(a) { return a <caret>? 1 : 2; }", FLIP, "export default function f(a) { return !a?2:1; }");
    assertApplied("f.ts", "class F { constructor(private name: string) { this.v = c <caret>? 1 : 2; } }", FLIP,
                  "class F { constructor(private name: string) { this.v = !c?2:1; } }");
  }

  @Test
  void negatesConditions() {
    // Each case takes one path of BoolUtils.getNegatedExpressionText: the equality swap, the
    // stripped double negation, the literal swap, the parenthesised `!` for looser-binding
    // operators, and a bare `!` before a call.
    assertApplied("a.js", "x = p == q <caret>? 1 : 2;", FLIP, "x = p != q?2:1;");
    assertApplied("a.js", "x = p !== q <caret>? 1 : 2;", FLIP, "x = p === q?2:1;");
    assertApplied("a.js", "x = !(a) <caret>? 1 : 2;", FLIP, "x = a?2:1;");
    assertApplied("a.js", "x = true <caret>? 1 : 2;", FLIP, "x = false?2:1;");
    assertApplied("a.js", "x = a < b <caret>? 1 : 2;", FLIP, "x = !(a < b)?2:1;");
    assertApplied("a.js", "x = f(a) <caret>? 1 : 2;", FLIP, "x = !f(a)?2:1;");
    assertApplied("n.as", "var b = p is Sprite <caret>? 1 : 2;", FLIP, "var b = !(p is Sprite)?2:1;");
  }

  @Test
  void flipConditionalNotOfferedWithErrors() {
    // An empty else branch leaves an error inside the expression. A TypeScript conditional type is
    // not offered the flip either.
    assertNotOffered("a.js", "x = c <caret>? a : ;", FLIP);
    assertNotOffered("t.ts", "type C<T> = T extends string <caret>? \"s\" : \"n\";", FLIP);
  }

  @Test
  void flipsIfWithElse() {
    assertApplied("a.js", "<caret>if (a) { f(); } else { g(); }", FLIP_IF, "if (!a) { g(); } else { f(); }");
    // Unbraced branches get braces with no inner spaces, and the compound condition is
    // parenthesised before the `!`.
    assertApplied("a.js", "if (a && <caret>b) f();\nelse g();", FLIP_IF, "if (!(a && b)) {g();}\nelse {f();}");
  }

  @Test
  void flipsIfWithEarlyExitOverFollowingStatements() {
    // When the then-branch only exits, the statements after the if move into the new then-branch.
    assertApplied("a.js", "function q() {\n  <caret>if (a) { return; }\n  f();\n  g();\n}", FLIP_IF,
                  "function q() {\n  if (!a) {f();\ng();} else { return; }\n}");
  }

  @Test
  void flipsLastIfIntoExit() {
    // A last if inside a function gets `return` as its new branch, and inside a loop it gets
    // `continue`. The old body then follows the if.
    assertApplied("a.js", "function q() {\n  h();\n  <caret>if (a) { g(); }\n}", FLIP_IF,
                  "function q() {\n  h();\n  if (!a) {return;}\n  g();\n}");
    assertApplied("a.js", "while (z) {\n  <caret>if (a) { g(); }\n}", FLIP_IF, "while (z) {\n  if (!a) {continue;}\n  g();\n}");
  }

  @Test
  void flipsIfBeforeOtherStatementsToEmptyThen() {
    // When statements follow the if, the flipped if gets an empty then-branch and keeps the old
    // body as its else.
    assertApplied("a.js", "function q() {\n  <caret>if (a) { g(); }\n  h();\n}", FLIP_IF,
                  "function q() {\n  if (!a) {} else { g(); }\n  h();\n}");
  }

  @Test
  void flipIfOfferedOnlyFromCondition() {
    // The flip is offered with the caret in the condition, but not with the caret in the body.
    assertEquals(List.of(FLIP_IF), list("a.js", "if (<caret>a) { f(); }"));
    assertNotOffered("a.js", "if (a) { <caret>f(); }", FLIP_IF);
  }

  @Test
  void removesBooleanConditional() {
    assertApplied("a.js", "x = c <caret>? true : false;", REMOVE, "x = c;");
    // Parentheses around a literal branch are looked through, and `? false : true` yields the
    // negated condition.
    assertApplied("a.js", "x = c <caret>? (false) : true;", REMOVE, "x = !c;");
    // Numeric branches do not count as boolean ones.
    assertNotOffered("a.js", "x = c <caret>? 1 : 0;", REMOVE);
  }

  @Test
  void replacesConditionalInStatement() {
    // The enclosing statement is copied into each branch, with the ternary replaced by that
    // branch. A `? :` inside a string literal is left alone.
    assertApplied("a.js", "foo(a <caret>? b : c);", TO_IF, "if (a) {foo(b);} else {foo(c);}");
    assertApplied("a.js", "foo('a ? b : c', a <caret>? b : c);", TO_IF, "if (a) {foo('a ? b : c', b);} else {foo('a ? b : c', c);}");
    // Parentheses around the ternary are dropped in the copies.
    assertApplied("a.js", "function f() {\n  return (a <caret>? b : c);\n}", TO_IF,
                  "function f() {\n  if (a) {return b;} else {return c;}\n}");
  }

  @Test
  void splitsDeclaration() {
    assertApplied("a.js", "let x = a <caret>? 1 : 2;", TO_IF, "let x;\nif (a) {x = 1;} else {x = 2;}");
    // The declarations before the one holding the ternary stay in the first statement, and later
    // ones such as `v = x` move into a new statement after the if. The expression around the
    // ternary, here `+ 3`, is repeated in each branch.
    assertApplied("a.ts", "let x: number = (a <caret>? 1 : 2) + 3, w = 5, v = x;", TO_IF,
                  "let x: number, w = 5;\nif (a) {x = 1 + 3;} else {x = 2 + 3;}\nlet v = x;");
  }

  @Test
  void splitsConstDeclarationWithLet() {
    // For const the plain replacement is withheld, and the let variant performs the split. The
    // later declarations keep their const.
    assertNotOffered("a.js", "const y = c <caret>? 1 : 2, z = y + 1;", TO_IF);
    assertApplied("a.js", "const y = c <caret>? 1 : 2, z = y + 1;", TO_IF_LET,
                  "let y;\nif (c) {y = 1;} else {y = 2;}\nconst z = y + 1;");
  }

  @Test
  void splitsDestructuringDeclaration() {
    // A destructuring pattern becomes plain names in a let, and each branch assigns the pattern in
    // parentheses. In JavaScript a statement that starts with `{` would otherwise be read as a
    // block.
    assertApplied("a.js", "const {p, q} = c <caret>? o1 : o2;", TO_IF_LET,
                  "let p, q;\nif (c) {({p, q} = o1);} else {({p, q} = o2);}");
  }

  @Test
  void replaceNotOfferedOnClassField() {
    assertNotOffered("a.js", "class A { x = c <caret>? 1 : 2; }", TO_IF);
  }
}
