/*
 * Kinds of message used to pick a styled message or snackbar presenter.
 */
package money.minimum.payment.definitions

enum class MessageType {
    Default,
    Success,
    Error,
    Warning
}
