/*
 * Loads the item's DOM, walks the root's descendants and, inside each imageZoneM element, removes
 * descendant elements whose local name is name after first inserting a comment holding their text.
 * The DOM is written back through mutateStream only when at least one element was removed, so
 * unchanged items are not rewritten.
 */
package mut26_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler
import eu.scenari.commons.util.xml.ofDescendantsElt
import eu.scenari.xml.xalan.stree.ElementImplWithNS
import eu.scenari.xml.xalan.stree.cmtBefore
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.Attributes

class MutItemImageEdit: IMutatorKt {
	// Removes the sp:name elements found under imageZoneM, leaving a comment in their place.
	override fun mutate( srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) : Unit{
		// A missing DOM ends the mutation without writing anything.
		val doc = stream.getDom( srcUri) ?: return
		var updated = false
		ofDescendantsElt( doc.documentElement) { elt ->
			if( elt.localName === "imageZoneM"){
				ofDescendantsElt( elt) { elt ->
					if( elt.localName === "name") {
						(elt.parentNode as? ElementImplWithNS)?.cmtBefore( "sp:name deleted : \"${elt.textContent}\"", elt)
						elt.parentNode.removeChild( elt)
						updated = true
					}
				}
			}
		}
		if( updated) {
			stream.mutateStream(mutator, null, doc, wsp)
		}
	}

    override fun config( atts: Attributes) : Unit{
        super.config( atts)
    }
}
