/*
 * Jump categories ActionTypeParser derives from a gotokey; unmatched keys become Normal.
 */
package unnamed;

public enum ActionType {
    Post, Deeplink, Alert, Normal
}
