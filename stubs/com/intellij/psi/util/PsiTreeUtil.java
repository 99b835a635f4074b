// Stand-in for the host IDE's tree navigation helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PsiTreeUtil {
    public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, Class<T> aClass) {
        return getParentOfType(element, aClass, true);
    }

    @SafeVarargs
    public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, Class<? extends T>... classes) {
        for (PsiElement e = element == null ? null : element.getParent(); e != null; e = e.getParent()) {
            for (Class<? extends T> aClass : classes) {
                if (aClass.isInstance(e)) return aClass.cast(e);
            }
        }
        return null;
    }

    @SafeVarargs
    public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, Class<T> aClass, boolean strict,
                                                                     Class<? extends PsiElement>... stopAt) {
        for (PsiElement e = element == null || !strict ? element : element.getParent(); e != null; e = e.getParent()) {
            if (aClass.isInstance(e)) return aClass.cast(e);
            for (Class<? extends PsiElement> stop : stopAt) {
                if (stop.isInstance(e)) return null;
            }
        }
        return null;
    }

    public static <T extends PsiElement> @Nullable T getChildOfType(@Nullable PsiElement element, Class<T> aClass) {
        final List<T> children = getChildrenOfTypeAsList(element, aClass);
        return children.isEmpty() ? null : children.get(0);
    }

    public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, Class<T> aClass) {
        final List<T> result = new ArrayList<>();
        if (element == null) return result;
        for (PsiElement child : element.getChildren()) {
            if (aClass.isInstance(child)) result.add(aClass.cast(child));
        }
        return result;
    }

    public static boolean isAncestor(@Nullable PsiElement ancestor, PsiElement element, boolean strict) {
        for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
            if (e == ancestor) return true;
        }
        return false;
    }

    public static @Nullable PsiElement prevLeaf(PsiElement element) {
        PsiElement e = element;
        while (e != null && e.getPrevSibling() == null) e = e.getParent();
        if (e == null) return null;
        e = e.getPrevSibling();
        while (e.getLastChild() != null) e = e.getLastChild();
        return e;
    }

    public static @Nullable PsiElement nextLeaf(PsiElement element) {
        PsiElement e = element;
        while (e != null && e.getNextSibling() == null) e = e.getParent();
        if (e == null) return null;
        e = e.getNextSibling();
        while (e.getFirstChild() != null) e = e.getFirstChild();
        return e;
    }

    public static @Nullable PsiElement nextVisibleLeaf(PsiElement element) {
        PsiElement e = nextLeaf(element);
        while (e instanceof PsiWhiteSpace) e = nextLeaf(e);
        return e;
    }

    public static @Nullable PsiElement skipWhitespacesBackward(@Nullable PsiElement element) {
        PsiElement e = element == null ? null : element.getPrevSibling();
        while (e instanceof PsiWhiteSpace) e = e.getPrevSibling();
        return e;
    }
}
