/*
 * Defines a file-private constant built by calling dcs with the label NO_DECISION.
 */
package unnamed

private val NO_DECISION: Any = dcs("NO_DECISION")
