/*
 * Copies one rise/fall distribution snapshot from PluginRaiseFallResp. It holds a timestamp,
 * counts of rising, unchanged and falling symbols, and counts for each rise or fall band up to the
 * limit.
 */
package net.valvarex.quote.sdk.entity

import net.valvarex.quote.sdk.extra.PluginRaiseFallResp

open class RaiseFallDistribution(rf: PluginRaiseFallResp.RaiseFallBean) {

    /**
     * Every field is nullable and copied without a default, so a missing source value stays null.
     */
    val time: Long? = rf.Time
    val raise: Int? = rf.Raise
    val noChange: Int? = rf.NoChange
    val fall: Int? = rf.Fall
    val raiseLimit: Int? = rf.RasieLimit
    val raise7ToLimit: Int? = rf.Rasie7ToLimit
    val raise5To7: Int? = rf.Rasie5To7
    val raise2To5: Int? = rf.Rasie2To5
    val raise0To2: Int? = rf.Rasie0To2
    val fallLimit: Int? = rf.FallLimit
    val fall7ToLimit: Int? = rf.Fall7ToLimit
    val fall5To7: Int? = rf.Fall5To7
    val fall2To5: Int? = rf.Fall2To5
    val fall0To2: Int? = rf.Fall0To2

    override fun toString(): String {
        // Rise bands are printed from the limit downward. Fall bands are printed from 0–2 upward
        // to the limit, which is not the order in which they are declared.
        return "RaiseFallDistribution[$time, $raise, $noChange, $fall, $raiseLimit, $raise7ToLimit, $raise5To7, $raise2To5, $raise0To2, $fall0To2, $fall2To5, $fall5To7, $fall7ToLimit, $fallLimit]"
    }
}
