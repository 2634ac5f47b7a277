/*
 * Passes a configuration to localHacks.myHacks only when IS_DEVELOPER_DEBUG_BUILD is true; it is
 * set false.
 */
package uk.co.valroro.model

class Hacker {

  companion object {

    val IS_DEVELOPER_DEBUG_BUILD = false

    val localHacks = LocalHacks(Hacker())

    fun hack(configuration: Configuration?) {
      if (IS_DEVELOPER_DEBUG_BUILD) localHacks.myHacks(configuration)
    }
  }

}
