/*
 * Upgrades a guideRoot item. rootInfoFields and rootContentFilter run with the GUIDEROOT_ lists,
 * then an sp:search setting of "yes" under guideRootM/settingsWeb is rewritten to "treeResults".
 * The DOM is saved only if any of these steps changed something.
 */
package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import eu.scenari.commons.util.xml.firstElt

import org.xml.sax.Attributes

class MutItemGuideRoot : IMutatorKt {

  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    // On récupère la dom
    val doc = stream.getDom(srcUri) ?: return
    // On suppose que rien ne changera
    var somethingChanged = false

    somethingChanged = rootInfoFields(doc)
    // Keeping rootContentFilter to the left of || makes sure it runs even when rootInfoFields
    // already returned true.
    somethingChanged = rootContentFilter(doc, "guideRoot", GUIDEROOT_SETTINGS_LIST, GUIDEROOT_INSERT_POINTS) || somethingChanged

    // If dk:guideRoot is missing, the !! throws; a missing guideRootM, settingsWeb or search only
    // skips the rewrite.
    doc.documentElement?.firstElt("guideRoot", DK_NS)!!.let {
      it.firstElt("guideRootM", DK_NS)?.let { gM ->
        gM.firstElt("settingsWeb", SP_NS)?.let { settingsWeb ->
          settingsWeb.firstElt("search", SP_NS)?.let { search ->
            if (search.textContent == "yes") {
              // Any other search value, such as "no" or an empty one, is left untouched and does
              // not set the flag.
              search.textContent = "treeResults"
              somethingChanged = true
            }
          }
        }
      }
    }
    if (somethingChanged) stream.mutateStream(mutator, null, doc, wsp)
  }

  override fun config(atts: Attributes) = super<IMutatorKt>.config(atts)
}
