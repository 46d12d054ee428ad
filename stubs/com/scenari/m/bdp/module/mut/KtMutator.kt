// Stand-in for the host's side of one mutator, and its start: the host's part and no more.
package com.scenari.m.bdp.module.mut

import com.scenari.m.bdp.item.IHWorkspace
import com.scenari.m.bdp.module.save.StreamHandler
import org.xml.sax.helpers.AttributesImpl

class KtMutator {
  companion object {
    /** args: the mutator's class name, then the paths of the item files to mutate. */
    @JvmStatic
    fun main(args: Array<String>) {
      val job = Class.forName(args[0]).getDeclaredConstructor().newInstance() as IMutatorKt
      job.config(AttributesImpl())
      val stream = StreamHandler()
      val mutator = KtMutator()
      val wsp = object : IHWorkspace {}
      for (srcUri in args.drop(1)) job.mutate(srcUri, stream, mutator, wsp)
    }
  }
}
