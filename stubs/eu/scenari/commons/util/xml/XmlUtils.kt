// Stand-in for the host's XML library: walks over the child and descendant elements of a DOM node.
package eu.scenari.commons.util.xml

import org.w3c.dom.Element
import org.w3c.dom.Node

/** The first child element of that local name and namespace, or null. */
fun Node.firstElt(localName: String, ns: String?): Element? {
  var child = firstElt
  while (child != null && (child.localName != localName || child.namespaceURI != ns)) child = child.nextElt()
  return child
}

/** The first child element, or null. */
val Node.firstElt: Element?
  get() = firstChild?.let { it as? Element ?: it.nextElt() }

/** Runs block on each child element; block may remove the element it is handed. */
fun Node.ofChildrenElt(block: (Element) -> Unit) {
  var child = firstElt
  while (child != null) {
    val next = child.nextElt()
    block(child)
    child = next
  }
}

/** Runs block on each descendant element, in document order. The elements are taken before the walk,
 * so block may remove the one it is handed, or an ancestor, and every element of the tree is still reached. */
fun Node.ofDescendantsElt(block: (Element) -> Unit) {
  val elts = ArrayList<Element>()
  fun collect(node: Node) {
    node.ofChildrenElt { elts.add(it); collect(it) }
  }
  collect(this)
  elts.forEach(block)
}

@JvmName("ofDescendantsEltOf")
fun ofDescendantsElt(node: Node, block: (Element) -> Unit) = node.ofDescendantsElt(block)

private fun Node.nextElt(): Element? {
  var next = nextSibling
  while (next != null && next !is Element) next = next.nextSibling
  return next as Element?
}
