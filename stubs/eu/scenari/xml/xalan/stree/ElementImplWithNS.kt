// Stand-in for the host's XML library: its DOM element class, the document that makes it, and the
// extensions that build content in it. Built on Xerces' DOM.
package eu.scenari.xml.xalan.stree

import eu.scenari.commons.util.xml.firstElt
import org.apache.xerces.dom.CoreDocumentImpl
import org.apache.xerces.dom.DocumentImpl
import org.apache.xerces.dom.ElementNSImpl
import org.w3c.dom.Element
import org.w3c.dom.Node

class ElementImplWithNS(doc: CoreDocumentImpl, ns: String?, qName: String, localName: String) :
  ElementNSImpl(doc, ns, qName, localName) {

  /** Renames this element in place. */
  fun renameInternal(qName: String, localName: String, ns: String?) {
    ownerDocument.renameNode(this, ns, qName)
  }
}

/** The document that Xerces parses into (by its class name) and that creates every element as an ElementImplWithNS. */
class DocumentImplWithNS : DocumentImpl() {
  override fun createElementNS(ns: String?, qName: String, localName: String): Element =
    ElementImplWithNS(this, ns, qName, localName)

  // Local names are interned, as the parser's are, so that the callers' === holds.
  override fun createElementNS(ns: String?, qName: String): Element =
    createElementNS(ns, qName, qName.substringAfter(':').intern())
}

fun ElementImplWithNS.cmtBefore(text: String, refChild: Node) {
  insertBefore(ownerDocument.createComment(text), refChild)
}

/** Appends a new child element and runs block on it. */
fun ElementImplWithNS.elt(localName: String, qName: String, ns: String?, block: ElementImplWithNS.() -> Unit) {
  (appendChild(ownerDocument.createElementNS(ns, qName)) as ElementImplWithNS).block()
}

/** Runs block on the child element of that name, or on a new one inserted before refChild (appended when null). */
fun ElementImplWithNS.eltOnlyOneBefore(localName: String, qName: String, ns: String?, refChild: Node?, block: ElementImplWithNS.() -> Unit) {
  val child = firstElt(localName, ns) ?: insertBefore(ownerDocument.createElementNS(ns, qName), refChild)
  (child as ElementImplWithNS).block()
}

fun ElementImplWithNS.txt(text: String) {
  appendChild(ownerDocument.createTextNode(text))
}
