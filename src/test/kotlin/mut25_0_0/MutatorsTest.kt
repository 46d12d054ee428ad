/*
 * Checks each mutator job end to end: an item file is written into a temporary directory,
 * KtMutator.main loads the job by class name and runs it on that path, and the file's text is then
 * compared. A job that changes the DOM has it serialized back over the same file, so reading the
 * file after main returns shows the result. assertMutates compares only what follows the XML
 * declaration, while assertNotRewritten compares the raw text, so any write at all makes it fail.
 * The later tests pin edge cases: copying a content filter into settings blocks, an empty rootM, a
 * missing file, and a missing element.
 */
package mut25_0_0

import com.scenari.m.bdp.module.mut.KtMutator
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

/** Each mutator run as the host runs it (KtMutator's start) on a small item file, then the rules the jobs rest on. */
class MutatorsTest {
  /**
   * JUnit gives each test its own directory, so the item.xml written by one test is never seen by
   * another.
   */
  @TempDir
  lateinit var dir: File

  /**
   * Every body gets the same root element declaring the dk, sc and sp prefixes, so the expected
   * and actual texts differ only inside the body.
   */
  private fun item(body: String) = "<sc:item xmlns:dk=\"$DK_NS\" xmlns:sc=\"$SC_NS\" xmlns:sp=\"$SP_NS\">$body</sc:item>"

  /** Runs the job on an item holding body and gives back the item file's text. */
  private fun run(job: String, body: String): String {
    val file = File(dir, "item.xml")
    file.writeText(item(body))
    // The job rewrites the file in place, which is why the same path is read back afterward.
    KtMutator.main(arrayOf(job, file.path))
    return file.readText()
  }

  /**
   * substringAfter returns the whole text when "?>" is absent, so an unrewritten file is still
   * compared. It then fails unless after equals before.
   */
  private fun assertMutates(job: String, before: String, after: String) =
    assertEquals(item(after), run(job, before).substringAfter("?>").trim())

  /** An item that the job doesn't rewrite keeps its text as it was (a rewrite adds the XML declaration). */
  private fun assertNotRewritten(job: String, body: String) = assertEquals(item(body), run(job, body))

  /**
   * sp:source and sp:summary each become a "deleted" comment in their own place, and sp:title is
   * kept.
   */
  @Test
  fun bib() = assertMutates("mut25_0_0.MutItemBib",
    "<sp:bib><sp:source>A</sp:source><sp:title>T</sp:title><sp:summary>S</sp:summary></sp:bib>",
    "<sp:bib><!--sp:source deleted--><sp:title>T</sp:title><!--sp:summary deleted--></sp:bib>")

  @Test
  fun docTreeRoot() = assertMutates("mut25_0_0.MutItemDocTreeRoot",
    "<dk:docTreeRoot><dk:docTreeRootM><sp:contentFilter>f</sp:contentFilter><sp:questionnaire/></dk:docTreeRootM></dk:docTreeRoot>",
    "<dk:docTreeRoot><dk:docTreeRootM><sp:settings><sp:contentFilter>f</sp:contentFilter></sp:settings><sp:questionnaire/></dk:docTreeRootM></dk:docTreeRoot>")

  /**
   * Both element names change, sp:static is dropped with no comment, and sp:options becomes a
   * comment listing each value quoted: "a" "b".
   */
  @Test
  fun fixedVariable() = assertMutates("mut25_0_0.MutItemFixedVariable",
    "<dk:variable><dk:variableM><sp:static/><sp:options><sp:value>a</sp:value><sp:value>b</sp:value></sp:options><sp:name>n</sp:name></dk:variableM></dk:variable>",
    "<dk:fixedVariable><dk:fixedVariableM><!--sp:options deleted : \"a\" \"b\"--><sp:name>n</sp:name></dk:fixedVariableM></dk:fixedVariable>")

  /**
   * Only the value yes is mapped to treeResults; the test at 115 shows that no is left alone.
   */
  @Test
  fun guideRoot() = assertMutates("mut25_0_0.MutItemGuideRoot",
    "<dk:guideRoot><dk:guideRootM><sp:settingsWeb><sp:search>yes</sp:search></sp:settingsWeb></dk:guideRootM></dk:guideRoot>",
    "<dk:guideRoot><dk:guideRootM><sp:settingsWeb><sp:search>treeResults</sp:search></sp:settingsWeb></dk:guideRootM></dk:guideRoot>")

  @Test
  fun metaVariable() = assertMutates("mut25_0_0.MutItemMetaVariable",
    "<dk:metavariable><dk:metavariableM><sp:name>n</sp:name></dk:metavariableM></dk:metavariable>",
    "<dk:metaVariable><dk:metaVariableM><sp:name>n</sp:name></dk:metaVariableM></dk:metaVariable>")

  @Test
  fun refDocRoot() = assertMutates("mut25_0_0.MutItemRefDocRoot",
    "<dk:refDocRoot><dk:refDocRootM><sp:info><dk:rootM><sp:copyright>C</sp:copyright></dk:rootM></sp:info></dk:refDocRootM></dk:refDocRoot>",
    "<dk:refDocRoot><dk:refDocRootM><sp:info><dk:rootM><sp:copyright><dk:paraSimple><sc:para>C</sc:para></dk:paraSimple></sp:copyright></dk:rootM></sp:info></dk:refDocRootM></dk:refDocRoot>")

  @Test
  fun staticVariable() = assertMutates("mut25_0_0.MutItemStaticVariable",
    "<dk:variable><dk:variableM><sp:static/><sp:options><sp:value>a</sp:value></sp:options></dk:variableM></dk:variable>",
    "<dk:staticVariable><dk:staticVariableM><sp:options><sp:value>a</sp:value></sp:options></dk:staticVariableM></dk:staticVariable>")

  /**
   * Neither rootM sits inside a dk:tipRoot, yet the first one's version and date are wrapped. The
   * second, holding only an empty sp:editor, stays as written.
   */
  @Test
  fun tipRootConvertsTheFieldsOfAnEarlierRootM() = assertMutates("mut25_0_0.MutItemTipRoot",
    "<sp:info><dk:rootM><sp:version>1</sp:version><sp:date>d</sp:date></dk:rootM></sp:info><sp:info><dk:rootM><sp:editor/></dk:rootM></sp:info>",
    "<sp:info><dk:rootM><sp:version><dk:paraSimple><sc:para>1</sc:para></dk:paraSimple></sp:version><sp:date><dk:paraSimple><sc:para>d</sc:para></dk:paraSimple></sp:date></dk:rootM></sp:info><sp:info><dk:rootM><sp:editor/></dk:rootM></sp:info>")

  /**
   * Each sp:sol is replaced by sp:solExercise and sp:solQuiz, both carrying the same text, within
   * each settings block separately.
   */
  @Test
  fun trainingRoot() = assertMutates("mut25_0_0.MutItemTrainingRoot",
    "<dk:trainingRoot><dk:trainingRootM><sp:settingsDiap><sp:sol>d</sp:sol></sp:settingsDiap><sp:settingsTrainee><sp:sol>t</sp:sol></sp:settingsTrainee></dk:trainingRootM></dk:trainingRoot>",
    "<dk:trainingRoot><dk:trainingRootM><sp:settingsDiap><sp:solExercise>d</sp:solExercise><sp:solQuiz>d</sp:solQuiz></sp:settingsDiap><sp:settingsTrainee><sp:solExercise>t</sp:solExercise><sp:solQuiz>t</sp:solQuiz></sp:settingsTrainee></dk:trainingRootM></dk:trainingRoot>")

  /**
   * sp:contentFilter leaves its place and goes into a new sp:settings, which is placed after
   * sp:title and before sp:conditions.
   */
  @Test
  fun tutorialRoot() = assertMutates("mut25_0_0.MutItemTutorialRoot",
    "<dk:tutorialRoot><dk:tutorialRootM><sp:contentFilter>f</sp:contentFilter><sp:title/><sp:conditions/></dk:tutorialRootM></dk:tutorialRoot>",
    "<dk:tutorialRoot><dk:tutorialRootM><sp:title/><sp:settings><sp:contentFilter>f</sp:contentFilter></sp:settings><sp:conditions/></dk:tutorialRootM></dk:tutorialRoot>")

  /**
   * The root is renamed within its own namespace, urn:fm, and its child is kept.
   */
  @Test
  fun od() = assertMutates("mut25_0_0.MutOd",
    "<sfm:odt xmlns:sfm=\"urn:fm\"><sfm:size>3</sfm:size></sfm:odt>",
    "<sfm:openDocument xmlns:sfm=\"urn:fm\"><sfm:size>3</sfm:size></sfm:openDocument>")

  @Test
  fun imageEdit() = assertMutates("mut26_0_0.MutItemImageEdit",
    "<sp:imageZone><sp:imageZoneM><sp:name>zone</sp:name><sp:x/></sp:imageZoneM></sp:imageZone>",
    "<sp:imageZone><sp:imageZoneM><!--sp:name deleted : \"zone\"--><sp:x/></sp:imageZoneM></sp:imageZone>")

  /**
   * Trace: f is copied into a new settingsDiap, put before sp:x in the existing settingsTrainee,
   * and copied into a new settingsTrainer placed before sp:variables; the original contentFilter
   * is gone.
   */
  @Test
  fun contentFilterMovesIntoEachSettingsBlockCreatedBeforeTheNextPresent() = assertMutates("mut25_0_0.MutItemTrainingRoot",
    "<dk:trainingRoot><dk:trainingRootM><sp:contentFilter>f</sp:contentFilter><sp:settingsTrainee><sp:x/></sp:settingsTrainee><sp:variables/></dk:trainingRootM></dk:trainingRoot>",
    "<dk:trainingRoot><dk:trainingRootM><sp:settingsDiap><sp:contentFilter>f</sp:contentFilter></sp:settingsDiap>" +
      "<sp:settingsTrainee><sp:contentFilter>f</sp:contentFilter><sp:x/></sp:settingsTrainee>" +
      "<sp:settingsTrainer><sp:contentFilter>f</sp:contentFilter></sp:settingsTrainer><sp:variables/></dk:trainingRootM></dk:trainingRoot>")

  /**
   * With no sibling after sp:title, the new sp:settings is appended as the last child.
   */
  @Test
  fun settingsBlockIsAppendedWhenNoneAfterItIsPresent() = assertMutates("mut25_0_0.MutItemTutorialRoot",
    "<dk:tutorialRoot><dk:tutorialRootM><sp:contentFilter>f</sp:contentFilter><sp:title/></dk:tutorialRootM></dk:tutorialRoot>",
    "<dk:tutorialRoot><dk:tutorialRootM><sp:title/><sp:settings><sp:contentFilter>f</sp:contentFilter></sp:settings></dk:tutorialRootM></dk:tutorialRoot>")

  /**
   * An empty dk:rootM removes its whole sp:info, not just the rootM itself.
   */
  @Test
  fun emptyRootMRemovesItsBlock() = assertMutates("mut25_0_0.MutItemTipRoot",
    "<dk:tipRoot><dk:tipRootM><sp:info><dk:rootM/></sp:info><sp:title/></dk:tipRootM></dk:tipRoot>",
    "<dk:tipRoot><dk:tipRootM><sp:title/></dk:tipRootM></dk:tipRoot>")

  @Test
  fun itemsWithNothingToChangeAreNotRewritten() {
    // An empty sp:version written with an open and a close tag still counts as nothing to change.
    assertNotRewritten("mut25_0_0.MutItemTutorialRoot",
      "<dk:tutorialRoot><dk:tutorialRootM><sp:info><dk:rootM><sp:version></sp:version></dk:rootM></sp:info><sp:title/></dk:tutorialRootM></dk:tutorialRoot>")
    assertNotRewritten("mut25_0_0.MutItemBib", "<sp:bib><sp:title>T</sp:title></sp:bib>")
    // sp:name sits outside sp:imageZoneM here, so it is not touched.
    assertNotRewritten("mut26_0_0.MutItemImageEdit", "<sp:imageZone><sp:name>zone</sp:name><sp:imageZoneM/></sp:imageZone>")
    assertNotRewritten("mut25_0_0.MutItemGuideRoot",
      "<dk:guideRoot><dk:guideRootM><sp:settingsWeb><sp:search>no</sp:search></sp:settingsWeb></dk:guideRootM></dk:guideRoot>")
  }

  @Test
  fun aPathWithNoItemEndsWithoutError() {
    // Every job must return normally when its path holds no file.
    for (job in listOf("MutItemBib", "MutItemDocTreeRoot", "MutItemFixedVariable", "MutItemGuideRoot", "MutItemMetaVariable",
        "MutItemRefDocRoot", "MutItemStaticVariable", "MutItemTipRoot", "MutItemTrainingRoot", "MutItemTutorialRoot", "MutOd"))
      KtMutator.main(arrayOf("mut25_0_0.$job", File(dir, "none.xml").path))
    KtMutator.main(arrayOf("mut26_0_0.MutItemImageEdit", File(dir, "none.xml").path))
  }

  @Test
  fun aRenamingMutatorThrowsOnAnItemWithoutItsElement() {
    for (job in listOf("MutItemFixedVariable", "MutItemMetaVariable", "MutItemStaticVariable", "MutOd"))
      // An empty body lacks the element each of these jobs renames.
      assertThrows(NullPointerException::class.java) { run("mut25_0_0.$job", "") }
  }
}
