package mut25_0_0

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.mut.IMutatorKt
import com.scenari.m.bdp.module.mut.KtMutator
import com.scenari.m.bdp.module.save.StreamHandler

/**S25_0_0
 * Mutation des fichiers od : renommage de la métadonnée sfm:openDocument
 */
class MutOd : IMutatorKt {
  override fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace) {
      // No DOM is loaded here; the metadata rename reuses the same stream, mutator and workspace.
      renameFileMeta("sfm:openDocument", "openDocument", srcUri, stream, mutator, wsp)
  }
}
