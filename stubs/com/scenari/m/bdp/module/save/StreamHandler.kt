// Stand-in for the host's item store: an item is an XML file, srcUri its path.
package com.scenari.m.bdp.module.save

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.KtMutator
import eu.scenari.xml.xalan.stree.DocumentImplWithNS
import org.apache.xerces.parsers.DOMParser
import org.w3c.dom.Document
import org.w3c.dom.ls.DOMImplementationLS
import java.io.File

class StreamHandler {
  /** The item's DOM, or null when no item is stored at srcUri. */
  fun getDom(srcUri: String): Document? {
    val file = File(srcUri)
    if (!file.isFile) return null
    val parser = DOMParser()
    parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false)
    parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", DocumentImplWithNS::class.java.name)
    parser.parse(file.toURI().toString())
    return parser.document
  }

  /** Writes doc back over the item it was read from. */
  fun mutateStream(mutator: KtMutator, x: Any?, doc: Document, wsp: IHWorkspace) {
    (doc.implementation as DOMImplementationLS).createLSSerializer().writeToURI(doc, doc.documentURI)
  }
}
