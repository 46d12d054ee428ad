/*
 * Mutates a TutorialRoot item with the shared root steps: paraSimple info fields and contentFilter
 * moved into its single settings block. The stream is saved only on change.
 */
package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

/**S25_0_0
 * Mutation des items de type TutorialRoot.
 */
class MutItemTutorialRoot : IMutatorKt {
  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
    val dom = stream.getDom(srcUri)?: return
    var updated = rootInfoFields(dom)
    // Left of ||, so it always runs.
    updated = rootContentFilter(dom, "tutorialRoot", TUTORIALROOT_SETTINGS_LIST, TUTORIALROOT_INSERT_POINTS) || updated
    if (updated) {
      stream.mutateStream(mutator, null, dom, wsp)
    }
  }
}
