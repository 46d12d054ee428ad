/*
 * Turns a dk:variable item into a dk:staticVariable one. It renames the root and its variableM
 * child to DK_NS staticVariable names and removes the sp:static child of variableM. It then saves
 * the DOM every time, even when nothing matched.
 */
package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import eu.scenari.commons.util.xml.firstElt
import eu.scenari.xml.xalan.stree.ElementImplWithNS

import org.xml.sax.Attributes

class MutItemStaticVariable : IMutatorKt {

  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    // On récupère la dom
    val doc = stream.getDom(srcUri) ?: return

    // If dk:variable is missing, the !! throws; a missing variableM only skips the inner rename
    // and removal.
    val root = doc.documentElement?.firstElt("variable", DK_NS)!!
    (root as? ElementImplWithNS)?.renameInternal("dk:staticVariable", "staticVariable", DK_NS)
    root.firstElt("variableM", DK_NS)?.let { niM ->
      (niM as? ElementImplWithNS)?.renameInternal("dk:staticVariableM", "staticVariableM", DK_NS)
      // Only the first sp:static found by firstElt is removed; any later siblings stay.
      niM.firstElt("static", SP_NS)?.let { niM.removeChild(it) }
    }
    stream.mutateStream(mutator, null, doc, wsp)
  }

  override fun config(atts: Attributes) = super<IMutatorKt>.config(atts)
}
