package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import eu.scenari.commons.util.xml.firstElt
import eu.scenari.commons.util.xml.ofChildrenElt
import eu.scenari.commons.util.xml.ofDescendantsElt
import eu.scenari.xml.xalan.stree.ElementImplWithNS
import eu.scenari.xml.xalan.stree.elt
import eu.scenari.xml.xalan.stree.eltOnlyOneBefore
import eu.scenari.xml.xalan.stree.txt

import org.w3c.dom.Document
import org.w3c.dom.Element

const val SC_NS = "http://www.utc.fr/ics/scenari/v3/core"
const val SP_NS = "http://www.utc.fr/ics/scenari/v3/primitive"
const val DK_NS = "kelis.fr:dokiel"

//listes de setting et points d'insertions par modèle

/**S25_0_0
 * Blocs de réglage dans lesquels placer l'élément contentFilter, et éléments avant lesquels insérer ces blocs
 */
val GUIDEROOT_SETTINGS_LIST = listOf("settingsWeb", "settingsPrint")
val GUIDEROOT_INSERT_POINTS = listOf("conditions","variables")

val REFDOCROOT_SETTINGS_LIST = listOf("settings")
val REFDOCROOT_INSERT_POINTS = listOf("questionnaire","conditions","variables")

val TRAININGROOT_SETTINGS_LIST = listOf("settingsDiap", "settingsTrainee", "settingsTrainer")
val TRAININGROOT_INSERT_POINTS = listOf("conditions","variables")

val TUTORIALROOT_SETTINGS_LIST = listOf("settings")
val TUTORIALROOT_INSERT_POINTS = listOf("conditions","variables")

/**S25_0_0
 * Transformation commune aux modèles d'items racines
 * = déplacement de l'élément contentFilter dans chacun des blocs de réglage (créés s'ils n'existent pas)
 */
internal fun rootContentFilter(doc : Document, rootName : String, settingsList: List<String>, insertPoints: List<String>) : Boolean{
  var updated = false
  doc.documentElement.ofChildrenElt { root ->
    if (root.localName === rootName) {
      root.firstElt(rootName +"M", DK_NS)?.let { rootMeta ->
        rootMeta.firstElt("contentFilter", SP_NS)?.let { cF ->
          // Set as soon as contentFilter exists, before any settings block is created or filled.
          updated = true
          var inserted = false // pour vérifier si on a déjà déplacé un des settings, si non on déplace contentFilter
          for (setting in settingsList) {
            // le bloc est inséré avant le premier élément trouvé parmi les réglages qui le suivent, puis les points d'insertion
            var firstReplace: Element? = null
            // Keeps only the settings after the current one, then appends the insert points; for
            // settingsTrainee in the training list this gives settingsTrainer, conditions,
            // variables.
            val possibleInsertPoints = settingsList.toMutableList()
            val possibleInsertPointsIt = possibleInsertPoints.iterator()
            var currentFound = false
            while (possibleInsertPointsIt.hasNext()) {
              val settingItem = possibleInsertPointsIt.next()
              if (!currentFound) {
                possibleInsertPointsIt.remove()
              }
              if (settingItem === setting) {
                currentFound = true
              }
            }
            possibleInsertPoints.addAll(insertPoints)
            // The first of these present in rootMeta becomes the reference; if none is present it
            // stays null.
            possibleInsertPoints.forEach { point ->
              if (firstReplace == null) {
                firstReplace = rootMeta.firstElt(point, SP_NS)
              }
            }
                (rootMeta as? ElementImplWithNS)?.eltOnlyOneBefore(setting, "sp:$setting", SP_NS, firstReplace) {
                  // The first block receives the original contentFilter, moving it out of
                  // rootMeta; later blocks get deep copies.
                  if(inserted){
                    // If the block has no first child element, insertBefore with null appends.
                    this.insertBefore(cF.cloneNode(true), this.firstElt)
                  }else {
                    this.insertBefore(cF, this.firstElt)
                    inserted = true
                  }
            }
          }
        }
      }
    }
  }
  return updated
}

/**S25_0_0
 * Remplacement du texte des champs version, date, editor et copyright par un paraSimple,
 * suppression du bloc d'informations si rootM est vide.
 */
internal fun rootInfoFields(doc: Document) : Boolean {
  var updated = false
  // Every rootM descendant is handled, not only the first one.
  doc.documentElement.ofDescendantsElt { root ->
    if (root.localName === "rootM") {
      // Whitespace text also counts as a child, so only a fully empty rootM removes its parent
      // block.
      if (root.hasChildNodes()){
        // Each call sits left of ||, so all four fields are converted whatever the earlier
        // results, and what an earlier rootM reported is kept.
        updated = root.stringToParaSimple("version") || updated
        updated = root.stringToParaSimple("date") || updated
        updated = root.stringToParaSimple("editor") || updated
        updated = root.stringToParaSimple("copyright") || updated
      } else {
        // The parent of rootM is removed whole, which is a change.
        val infoBlock = root.parentNode
        infoBlock.parentNode.removeChild(infoBlock)
        updated = true
      }
    }
  }
  return updated
}

/**S25_0_0
 * Renommage de la métadonnée d'un fichier : l'élément sous l'élément document prend le nom donné
 * et garde son espace de noms.
 */
internal fun renameFileMeta(qName: String, localName: String, srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
  val dom = stream.getDom(srcUri) ?: return
  // Throws if the document element has no child element.
  val meta = dom.documentElement?.firstElt!!
  (meta as? ElementImplWithNS)?.renameInternal(qName, localName, meta.namespaceURI)
  stream.mutateStream(mutator, null, dom, wsp)
}

private fun Element.stringToParaSimple(lName : String): Boolean {
  var updated = false
  val child = this.firstElt(lName, SP_NS)?: return updated
  // A field with empty text is left as is and reports no change.
  if (child.textContent != "") {
    updated = true
    // textContent joins all descendant text, so inner markup is flattened into one para.
    val text = child.textContent
    child.textContent = null
    (child as? ElementImplWithNS)?.apply {
      elt("paraSimple", "dk:paraSimple", DK_NS) {
        elt("para", "sc:para", SC_NS) {
          txt(text!!)
        }
      }
    }
  }
  return updated
}
