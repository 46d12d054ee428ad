/*
 * Upgrades a docTreeRoot item: it loads the DOM, runs rootInfoFields, then rootContentFilter with
 * the REFDOCROOT_ settings and insert-point lists, and saves the DOM back only when one of these
 * steps returns true.
 */
package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import org.xml.sax.Attributes

class MutItemDocTreeRoot : IMutatorKt {
  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    // On récupère la dom
    val doc = stream.getDom(srcUri) ?: return
    // rootContentFilter sits to the left of || so it still runs when rootInfoFields has already
    // reported a change.
    val somethingChanged = rootInfoFields(doc).let { somethingChanged ->
      rootContentFilter(doc, "docTreeRoot", REFDOCROOT_SETTINGS_LIST, REFDOCROOT_INSERT_POINTS) || somethingChanged
    }
    // Si quelque chose c'est passé, on (re)génère le bdp
    if (somethingChanged) stream.mutateStream(mutator, null, doc, wsp)
  }

  override fun config(atts: Attributes) = super<IMutatorKt>.config(atts)
}
