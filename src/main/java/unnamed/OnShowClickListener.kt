/*
 * Declares a listener interface that has no members to implement.
 */
package unnamed

interface OnShowClickListener {
}
