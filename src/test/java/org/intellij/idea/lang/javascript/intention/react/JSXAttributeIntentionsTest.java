/*
 * Checks the four JSX attribute-value intentions on one shared tag. Each case puts the caret into
 * TAG with at, names an intention by its text, and expects either the edited tag or no offer.
 */
package org.intellij.idea.lang.javascript.intention.react;

import org.junit.jupiter.api.Test;

import static org.intellij.idea.lang.javascript.intention.IntentionTestSupport.*;

class JSXAttributeIntentionsTest {
  private static final String WRAP = "Wrap attribute value in braces";
  private static final String WRAP_EMPTY = "Replace empty attribute value with braces";
  private static final String REMOVE = "Remove braces around attribute value";
  private static final String REMOVE_EMPTY = "Replace empty braces with quotes";
  private static final String TAG = "const e = <div className=\"box\" id={'main'} title={} alt=\"\"/>;";

  /**
   * Inserts CARET shift characters past the first occurrence of anchor. For at("box", 1), "box"
   * starts at index 26 of TAG, so the caret goes at 27, between b and o.
   */
  private static String at(String anchor, int shift) {
    final int offset = TAG.indexOf(anchor) + shift;
    return TAG.substring(0, offset) + CARET + TAG.substring(offset);
  }

  @Test
  void wrapsQuotedValueInBraces() {
    assertApplied("a.jsx", at("box", 1), WRAP, TAG.replace("\"box\"", "{\"box\"}"));
    // A shift of 5 passes the five characters alt=" and leaves the caret between the two quotes of
    // the empty value.
    assertApplied("a.tsx", at("alt=\"\"", 5), WRAP_EMPTY, TAG.replace("alt=\"\"", "alt={}"));
  }

  @Test
  void removesBracesAroundString() {
    assertApplied("a.jsx", at("'main'", 2), REMOVE, TAG.replace("{'main'}", "'main'"));
    assertApplied("a.jsx", at("{}", 1), REMOVE_EMPTY, TAG.replace("title={}", "title=\"\""));
  }

  @Test
  void notOfferedOnOtherValues() {
    assertNotOffered("a.jsx", "e = <a x={<caret>x}/>;", REMOVE);
    assertNotOffered("a.jsx", "e = <a x={<caret>1}/>;", REMOVE);
    assertNotOffered("a.jsx", at("'main'", 2), WRAP);
  }
}
