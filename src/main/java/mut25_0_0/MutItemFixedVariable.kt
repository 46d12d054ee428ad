/*
 * Turns a dk:variable item into a dk:fixedVariable one. It renames the root and its variableM
 * child, drops the sp:static child, and replaces sp:options with a comment that lists its values.
 * It then saves the DOM every time, whether or not anything matched.
 */
package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import eu.scenari.commons.util.xml.firstElt
import eu.scenari.commons.util.xml.ofChildrenElt
import eu.scenari.xml.xalan.stree.ElementImplWithNS
import eu.scenari.xml.xalan.stree.cmtBefore

import org.xml.sax.Attributes

class MutItemFixedVariable : IMutatorKt {

  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    // On récupère la dom
    val doc = stream.getDom(srcUri) ?: return

    // If there is no dk:variable element under the document element, the !! throws here instead of
    // skipping the item.
    val root = doc.documentElement?.firstElt("variable", DK_NS)!!
    (root as? ElementImplWithNS)?.renameInternal("dk:fixedVariable", "fixedVariable", DK_NS)
    // If variableM is missing, only the root rename takes effect, but the save below still
    // happens.
    root.firstElt("variableM", DK_NS)?.let { niM ->
      (niM as? ElementImplWithNS)?.renameInternal("dk:fixedVariableM", "fixedVariableM", DK_NS)

      niM.firstElt("static", SP_NS)?.let { niM.removeChild(it) }

      val options = niM.firstElt("options", SP_NS)
      // For value children "a" and "b", optStr becomes ` "a" "b"`, so the comment reads
      // `sp:options deleted : "a" "b"`; children of options that are not value are left out of the
      // list.
      var optStr = ""
      options?.ofChildrenElt {
        if (it.localName === "value") optStr += " \"${it.textContent}\""
      }
      options?.let { (niM as? ElementImplWithNS)?.cmtBefore("sp:options deleted :$optStr", it); niM.removeChild(it) }
    }
    stream.mutateStream(mutator, null, doc, wsp)
  }

  override fun config(atts: Attributes) = super<IMutatorKt>.config(atts)
}
