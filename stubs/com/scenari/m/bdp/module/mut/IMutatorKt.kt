// Stand-in for the host's mutator interface: one job, configured once, then run on each item.
package com.scenari.m.bdp.module.mut

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.save.StreamHandler
import org.xml.sax.Attributes

interface IMutatorKt {
  fun mutate(srcUri: String, stream: StreamHandler, mutator: KtMutator, wsp: IHWorkspace)

  fun config(atts: Attributes) {}
}
