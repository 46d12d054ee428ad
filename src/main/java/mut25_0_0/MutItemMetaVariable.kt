/*
 * Renames a dk:metavariable item root to dk:metaVariable and its metavariableM child to
 * dk:metaVariableM, keeping DK_NS as the namespace. It then saves the DOM every time.
 */
package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import eu.scenari.commons.util.xml.firstElt
import eu.scenari.xml.xalan.stree.ElementImplWithNS

import org.xml.sax.Attributes

class MutItemMetaVariable : IMutatorKt {

  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    // On récupère la dom
    val doc = stream.getDom(srcUri) ?: return

    // If there is no dk:metavariable element, the !! throws; an element that is not an
    // ElementImplWithNS passes through unrenamed but is still saved.
    val root = doc.documentElement?.firstElt("metavariable", DK_NS)!!
    (root as? ElementImplWithNS)?.renameInternal("dk:metaVariable", "metaVariable", DK_NS)
    root.firstElt("metavariableM", DK_NS)?.let { niM ->
      (niM as? ElementImplWithNS)?.renameInternal("dk:metaVariableM", "metaVariableM", DK_NS)
    }
    stream.mutateStream(mutator, null, doc, wsp)
  }

  override fun config(atts: Attributes) = super<IMutatorKt>.config(atts)
}
