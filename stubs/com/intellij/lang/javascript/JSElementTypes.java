// Stand-in for the host IDE's JavaScript composite element types.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

public interface JSElementTypes {
    IElementType FILE = new IElementType("FILE");
    IElementType BLOCK = new IElementType("BLOCK");
    IElementType VAR_STATEMENT = new IElementType("VAR_STATEMENT");
    IElementType FIELD_STATEMENT = new IElementType("FIELD_STATEMENT");
    IElementType VARIABLE = new IElementType("VARIABLE");
    IElementType DESTRUCTURING_ELEMENT = new IElementType("DESTRUCTURING_ELEMENT");
    IElementType DESTRUCTURING_OBJECT = new IElementType("DESTRUCTURING_OBJECT");
    IElementType DESTRUCTURING_ARRAY = new IElementType("DESTRUCTURING_ARRAY");
    IElementType DESTRUCTURING_PROPERTY = new IElementType("DESTRUCTURING_PROPERTY");
    IElementType TYPE = new IElementType("TYPE");
    IElementType FUNCTION = new IElementType("FUNCTION");
    IElementType FUNCTION_EXPRESSION = new IElementType("FUNCTION_EXPRESSION");
    IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST");
    IElementType PARAMETER = new IElementType("PARAMETER");
    IElementType CLASS = new IElementType("CLASS");
    IElementType IF_STATEMENT = new IElementType("IF_STATEMENT");
    IElementType FOR_STATEMENT = new IElementType("FOR_STATEMENT");
    IElementType WHILE_STATEMENT = new IElementType("WHILE_STATEMENT");
    IElementType DO_WHILE_STATEMENT = new IElementType("DO_WHILE_STATEMENT");
    IElementType SWITCH_STATEMENT = new IElementType("SWITCH_STATEMENT");
    IElementType CASE_CLAUSE = new IElementType("CASE_CLAUSE");
    IElementType RETURN_STATEMENT = new IElementType("RETURN_STATEMENT");
    IElementType THROW_STATEMENT = new IElementType("THROW_STATEMENT");
    IElementType BREAK_STATEMENT = new IElementType("BREAK_STATEMENT");
    IElementType CONTINUE_STATEMENT = new IElementType("CONTINUE_STATEMENT");
    IElementType EXPRESSION_STATEMENT = new IElementType("EXPRESSION_STATEMENT");
    IElementType EMPTY_STATEMENT = new IElementType("EMPTY_STATEMENT");
    IElementType IMPORT_STATEMENT = new IElementType("IMPORT_STATEMENT");
    IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION");
    IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION");
    IElementType BINARY_EXPRESSION = new IElementType("BINARY_EXPRESSION");
    IElementType ASSIGNMENT_EXPRESSION = new IElementType("ASSIGNMENT_EXPRESSION");
    IElementType DEFINITION_EXPRESSION = new IElementType("DEFINITION_EXPRESSION");
    IElementType CONDITIONAL_EXPRESSION = new IElementType("CONDITIONAL_EXPRESSION");
    IElementType PARENTHESIZED_EXPRESSION = new IElementType("PARENTHESIZED_EXPRESSION");
    IElementType PREFIX_EXPRESSION = new IElementType("PREFIX_EXPRESSION");
    IElementType POSTFIX_EXPRESSION = new IElementType("POSTFIX_EXPRESSION");
    IElementType CALL_EXPRESSION = new IElementType("CALL_EXPRESSION");
    IElementType NEW_EXPRESSION = new IElementType("NEW_EXPRESSION");
    IElementType INDEXED_EXPRESSION = new IElementType("INDEXED_EXPRESSION");
    IElementType COMMA_EXPRESSION = new IElementType("COMMA_EXPRESSION");
    IElementType ARRAY_LITERAL = new IElementType("ARRAY_LITERAL");
    IElementType OBJECT_LITERAL = new IElementType("OBJECT_LITERAL");
    IElementType PROPERTY = new IElementType("PROPERTY");
    IElementType THIS_EXPRESSION = new IElementType("THIS_EXPRESSION");
    IElementType ARGUMENT_LIST = new IElementType("ARGUMENT_LIST");
    IElementType XML_TAG = new IElementType("XML_TAG");
    IElementType XML_ATTRIBUTE = new IElementType("XML_ATTRIBUTE");
    IElementType XML_ATTRIBUTE_VALUE = new IElementType("XML_ATTRIBUTE_VALUE");
    IElementType EMBEDDED_CONTENT = new IElementType("EMBEDDED_CONTENT");
}
