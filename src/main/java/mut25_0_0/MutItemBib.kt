package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import eu.scenari.commons.util.xml.ofDescendantsElt
import eu.scenari.xml.xalan.stree.ElementImplWithNS
import eu.scenari.xml.xalan.stree.cmtBefore

import org.xml.sax.Attributes

class MutItemBib : IMutatorKt {

  /**
   * Deletes every source and summary element at any depth and leaves an XML comment in its place.
   * The item is rewritten only if at least one was deleted.
   */
  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    // On récupère la dom
    val doc = stream.getDom(srcUri) ?: return
    // On suppose que rien ne changera
    var somethingChanged = false

    // On la parcourt
    doc.documentElement.ofDescendantsElt { elt ->

      // On supprime les balises source et summary et on note que ça provoque une mutation
      if (elt.localName === "source") {
        (elt.parentNode as? ElementImplWithNS)?.cmtBefore("sp:source deleted", elt)
        // The comment goes in first because cmtBefore uses elt as its reference node, so elt must
        // still be attached.
        elt.parentNode.removeChild(elt)
        somethingChanged = true
      }
      if (elt.localName === "summary") {
        (elt.parentNode as? ElementImplWithNS)?.cmtBefore("sp:summary deleted", elt)
        elt.parentNode.removeChild(elt)
        somethingChanged = true
      }
    }

    // Si quelque chose c'est passé, on (re)génère le bdp
    if (somethingChanged) stream.mutateStream(mutator, null, doc, wsp)
  }

  override fun config(atts: Attributes) = super<IMutatorKt>.config(atts)
}
