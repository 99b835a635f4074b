package org.intellij.idea.lang.javascript.intention.number;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.tree.IElementType;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The shift operators that have a multiplicative counterpart, and the literal helpers of
 * {@link JSReplaceShiftWithMultiplyIntention}.
 */
final class ShiftUtils {
  /**
   * Maps a shift (or shift assignment) token to its text and the text of its counterpart.
   */
  static final Map<IElementType, Pair<String, String>> shiftOperators = new HashMap<>();

  static {
    // Only signed shifts are mapped; ">>>" has no entry, so an unsigned shift gets no counterpart.
    shiftOperators.put(JSTokenTypes.LTLT, Pair.create("<<", "*"));
    shiftOperators.put(JSTokenTypes.GTGT, Pair.create(">>", "/"));
    shiftOperators.put(JSTokenTypes.LTLTEQ, Pair.create("<<=", "*="));
    shiftOperators.put(JSTokenTypes.GTGTEQ, Pair.create(">>=", "/="));
  }

  private ShiftUtils() {
  }

  /**
   * Accepts only a plain integer literal; non-literals and bigint literals such as "1n" give
   * false.
   */
  static boolean isIntLiteral(@Nullable JSExpression expression) {
    return expression instanceof JSLiteralExpression
           && ((JSLiteralExpression)expression).getExpressionKind(true).isInteger()
           && !((JSLiteralExpression)expression).isBigInteger();
  }

  /**
   * The decimal text of 2 to the power of the integer literal, so 3 gives "8".
   */
  @NotNull
  static String getExpBase2(@NotNull JSExpression expression) {
    final Object value = ((JSLiteralExpression)expression).getValue();
    // Expects a literal whose value is a Long. BigInteger avoids overflow: 40 gives
    // "1099511627776", and "0x2" gives "4".
    return BigInteger.ONE.shiftLeft(((Long)value).intValue()).toString();
  }
}
