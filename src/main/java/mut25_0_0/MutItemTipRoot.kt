package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import org.xml.sax.Attributes

class MutItemTipRoot : IMutatorKt {
  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    // On récupère la dom
    val doc = stream.getDom(srcUri) ?: return
    // Only the info fields are migrated here. No content filter runs, so this flag alone decides
    // the rewrite.
    val somethingChanged = rootInfoFields(doc)
    // Si quelque chose c'est passé, on (re)génère le bdp
    if (somethingChanged) stream.mutateStream(mutator, null, doc, wsp)
  }

  override fun config(atts: Attributes) = super<IMutatorKt>.config(atts)
}
