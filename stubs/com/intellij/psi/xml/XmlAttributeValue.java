// Stand-in for the host IDE's XmlAttributeValue PSI type.
package com.intellij.psi.xml;

public interface XmlAttributeValue extends XmlElement {
}
