package org.intellij.idea.lang.javascript.intention.initialization;

import org.junit.jupiter.api.Test;

import static org.intellij.idea.lang.javascript.intention.IntentionTestSupport.*;

/**
 * Covers three declaration intentions. The first merges a bare declaration with the assignment
 * that follows it. The second removes a TypeScript annotation from a variable, a parameter or a
 * function's return. The third writes out the inferred type of a variable or field in TypeScript
 * and ActionScript. The expected texts fix the output format, for example an annotation written as
 * `name:type=` with no spaces.
 */
class InitializationIntentionsTest {
  private static final String MERGE = "Merge declaration and initialization";
  private static final String REMOVE_TYPE = "Remove type annotation";
  private static final String SPECIFY_TYPE = "Specify type explicitly";

  @Test
  void mergesDeclarationAndAssignment() {
    assertApplied("a.js", "<caret>var x;\nx = 5;", MERGE, "var x = 5;");
    // The caret is on the second variable of the list. The comment that stood between the
    // declaration and the assignment ends up after the merged statement.
    assertApplied("a.js", "let a, <caret>b;\n// set\nb = f();", MERGE, "let a, b = f();\n// set");
  }

  @Test
  void mergeNotOfferedForOtherNameOrInitializedVariable() {
    // Merging needs the following statement to be a plain `=` to the same variable, and the
    // variable must have no initializer yet.
    assertNotOffered("a.js", "<caret>var x;\ny = 5;", MERGE);
    assertNotOffered("a.js", "<caret>var x = 1;\nx = 5;", MERGE);
    assertNotOffered("a.js", "<caret>var x;\nx += 5;", MERGE);
  }

  @Test
  void removesVariableType() {
    assertApplied("a.ts", "let <caret>n: number = 1;", REMOVE_TYPE, "let n = 1;");
    // A modified type such as `readonly string[]` is removed as a whole.
    assertApplied("a.ts", "let <caret>ro: readonly string[] = [];", REMOVE_TYPE, "let ro = [];");
    // On a parameter only its own annotation goes; the return type stays.
    assertApplied("a.ts", "function find(<caret>id: Id): T { return id; }", REMOVE_TYPE, "function find(id): T { return id; }");
  }

  @Test
  void removesReturnTypeFromFunctionArrowOrUnannotatedParameter() {
    // With the caret on the function name, or on a parameter that has no annotation, the return
    // type is removed instead.
    assertApplied("a.ts", "function <caret>f(a: string): number { return 1; }", REMOVE_TYPE, "function f(a: string) { return 1; }");
    assertApplied("a.ts", "function f(<caret>a): number { return 1; }", REMOVE_TYPE, "function f(a) { return 1; }");
    // On an arrow function, the caret on the return type removes that type.
    assertApplied("h.ts", "const h = (x: number): <caret>number => x * 2;", REMOVE_TYPE, "const h = (x: number) => x * 2;");
  }

  @Test
  void removeTypeNotOfferedWithoutTypesOrAnnotation() {
    // A plain .js file gets no offer even when it contains annotation text, and an unannotated
    // variable gets none either.
    assertNotOffered("a.js", "let <caret>n: number = 1;", REMOVE_TYPE);
    assertNotOffered("a.ts", "let <caret>n = 1;", REMOVE_TYPE);
  }

  @Test
  void specifiesInferredTypes() {
    // The type is inferred from the initializer: a literal, a constructor call, or another
    // variable whose own type is inferred.
    assertApplied("a.ts", "let <caret>count = 5;", SPECIFY_TYPE, "let count:number=5;");
    assertApplied("a.ts", "const <caret>s = \"hi\";", SPECIFY_TYPE, "const s:string=\"hi\";");
    assertApplied("a.ts", "let <caret>d = new Date();", SPECIFY_TYPE, "let d:Date=new Date();");
    assertApplied("a.ts", "let a = true;\nlet <caret>b = a;", SPECIFY_TYPE, "let a = true;\nlet b:boolean=a;");
  }

  @Test
  void specifiesFieldType() {
    assertApplied("a.ts", "class A { [k: string]: any; <caret>size = 1; }", SPECIFY_TYPE, "class A { [k: string]: any; size:number=1; }");
  }

  @Test
  void specifyTypeNotOfferedOnAnnotatedOrLoopVariable() {
    assertNotOffered("a.ts", "let <caret>n: number = 1;", SPECIFY_TYPE);
    // Annotated variables and variables declared in a loop header are skipped.
    assertNotOffered("a.ts", "for (let <caret>i = 0; i < 3; i++) {}", SPECIFY_TYPE);
  }

  @Test
  void specifyTypeLeavesCodeWithoutInferredType() {
    // The intention is offered, but a call result with no inferred type leaves the text unchanged.
    assertApplied("a.ts", "let <caret>v = foo();", SPECIFY_TYPE, "let v = foo();");
  }

  @Test
  void specifiesShortTypeOfEcma4Field() {
    // In ActionScript a qualified type is written by its short name, and an import is added at the
    // top of the file.
    assertApplied("a.as", "class A { <caret>p = new geom.Point(); }", SPECIFY_TYPE, "import geom.Point;\nclass A { p:Point=new geom.Point(); }");
  }

  @Test
  void specifiesActionScriptTypeNames() {
    // ActionScript types are named int for an integer literal, Number for a fractional one, and
    // String and Boolean in capitals.
    assertApplied("a.as", "class A { <caret>f = 3; }", SPECIFY_TYPE, "class A { f:int=3; }");
    assertApplied("a.as", "class A { <caret>g = 1.5; }", SPECIFY_TYPE, "class A { g:Number=1.5; }");
    assertApplied("a.as", "class A { <caret>s = \"q\"; }", SPECIFY_TYPE, "class A { s:String=\"q\"; }");
    assertApplied("a.as", "class A { <caret>b = true; }", SPECIFY_TYPE, "class A { b:Boolean=true; }");
  }

  @Test
  void specifyTypeImportsActionScriptClassInPackage() {
    // Inside a package block the import goes at the start of the package body.
    assertApplied("a.as", "package {\nclass A {\n  var <caret>p = new flash.display.Sprite();\n}\n}", SPECIFY_TYPE,
        "package {\nimport flash.display.Sprite;\nclass A {\n  var p:Sprite=new flash.display.Sprite();\n}\n}");
  }

  @Test
  void specifiesArrayLiteralTypes() {
    assertApplied("a.ts", "const <caret>arr = [1, 2];", SPECIFY_TYPE, "const arr:number[]=[1, 2];");
    // A mixed array gives a parenthesised union as its element type, and an empty array gives
    // any[].
    assertApplied("a.ts", "let <caret>u = [1, \"a\"];", SPECIFY_TYPE, "let u:(number | string)[]=[1, \"a\"];");
    assertApplied("a.ts", "let <caret>e = [];", SPECIFY_TYPE, "let e:any[]=[];");
  }

  @Test
  void specifiesOperatorResultTypes() {
    assertApplied("a.ts", "let <caret>ok = a > b;", SPECIFY_TYPE, "let ok:boolean=a > b;");
    assertApplied("a.ts", "let <caret>k = a * 2;", SPECIFY_TYPE, "let k:number=a * 2;");
    // `+` with a string operand gives string.
    assertApplied("a.ts", "let <caret>j = \"a\" + n;", SPECIFY_TYPE, "let j:string=\"a\" + n;");
    assertApplied("a.ts", "let <caret>z = !x;", SPECIFY_TYPE, "let z:boolean=!x;");
  }

  @Test
  void specifyTypeNotOfferedInPlainJavaScript() {
    assertNotOffered("c.js", "class A { <caret>f = 1; }", SPECIFY_TYPE);
  }
}
