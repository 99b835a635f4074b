// Stand-in for the host IDE's JavaScript token types.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

/**
 * Far fewer constants than IntelliJ's JSTokenTypes, which also defines keyword, parenthesis and
 * semicolon types; JSParser.tokenType creates such types on demand here.
 */
public interface JSTokenTypes {
    IElementType WHITE_SPACE = new IElementType("WHITE_SPACE");
    IElementType ERROR_ELEMENT = new IElementType("ERROR_ELEMENT");
    IElementType END_OF_LINE_COMMENT = new IElementType("END_OF_LINE_COMMENT");
    IElementType C_STYLE_COMMENT = new IElementType("C_STYLE_COMMENT");
    IElementType DOC_COMMENT = new IElementType("DOC_COMMENT");
    IElementType IDENTIFIER = new IElementType("IDENTIFIER");
    IElementType NUMERIC_LITERAL = new IElementType("NUMERIC_LITERAL");
    IElementType STRING_LITERAL = new IElementType("STRING_LITERAL");
    IElementType REGEXP_LITERAL = new IElementType("REGEXP_LITERAL");
    IElementType LBRACE = new IElementType("LBRACE");
    IElementType COLON = new IElementType("COLON");
    IElementType COMMA = new IElementType("COMMA");
    IElementType EQ = new IElementType("EQ");
    IElementType MULT = new IElementType("MULT");
    IElementType DIV = new IElementType("DIV");
    IElementType PERC = new IElementType("PERC");
    IElementType PLUS = new IElementType("PLUS");
    IElementType MINUS = new IElementType("MINUS");
    IElementType LTLT = new IElementType("LTLT");
    IElementType GTGT = new IElementType("GTGT");
    IElementType GTGTGT = new IElementType("GTGTGT");
    IElementType LTLTEQ = new IElementType("LTLTEQ");
    IElementType GTGTEQ = new IElementType("GTGTEQ");
    IElementType AND = new IElementType("AND");
    IElementType XOR = new IElementType("XOR");
    IElementType OR = new IElementType("OR");
    IElementType MULTMULT = new IElementType("MULTMULT");
    IElementType EXCL = new IElementType("EXCL");
}
