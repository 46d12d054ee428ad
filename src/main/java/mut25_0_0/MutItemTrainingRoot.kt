/*
 * Mutates a TrainingRoot item. It loads the DOM, converts the root info fields and moves
 * contentFilter into each settings block through the shared helpers. Under settingsDiap and
 * settingsTrainee, it renames sol to solQuiz and adds a renamed deep copy before it. The stream is
 * rewritten only if some step reported a change.
 */
package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

import eu.scenari.commons.util.xml.firstElt
import eu.scenari.xml.xalan.stree.ElementImplWithNS

/**S25_0_0
 * Mutation des items de type TrainingRoot.
 */
class MutItemTrainingRoot : IMutatorKt {
  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    val dom = stream.getDom(srcUri)?: return
    var updated = false
    updated = rootInfoFields(dom)
    // The call sits left of ||, so it runs even when the info fields already changed.
    updated = rootContentFilter(dom, "trainingRoot", TRAININGROOT_SETTINGS_LIST, TRAININGROOT_INSERT_POINTS) || updated
    // Throws when the document element has no trainingRoot child in the dokiel namespace.
    val root = dom.documentElement?.firstElt("trainingRoot", DK_NS)!!

    root.firstElt("trainingRootM", DK_NS)?.firstElt("settingsDiap", SP_NS)?.firstElt("sol", SP_NS)?.let { sol ->
      //Renommage de l'élément sol en solQuiz :
      (sol as? ElementImplWithNS)?.renameInternal("sp:solQuiz", "solQuiz", SP_NS)
      //Création du nouvel élément solExercise
      sol.cloneNode(true).apply {
          // The copy is made after the rename and then renamed to solExercise, so it sits just
          // before solQuiz.
          sol.parentNode.insertBefore(this, sol)
          (this as? ElementImplWithNS)?.renameInternal("sp:solExercise", "solExercise", SP_NS)
      }
      updated = true
    }
    root.firstElt("trainingRootM", DK_NS)?.firstElt("settingsTrainee", SP_NS)?.firstElt("sol", SP_NS)?.let { sol ->
      //Renommage de l'élément sol en solQuiz :
      (sol as? ElementImplWithNS)?.renameInternal("sp:solQuiz", "solQuiz", SP_NS)
      //Création du nouvel élément solExercise
      sol.cloneNode(true).apply {
          sol.parentNode.insertBefore(this, sol)
          (this as? ElementImplWithNS)?.renameInternal("sp:solExercise", "solExercise", SP_NS)
      }
      updated = true
    }

    if (updated) {
      stream.mutateStream(mutator, null, dom, wsp)
    }
  }
}
