package unnamed

/**
 * The contact-match screen's presenter: reads the switch and turns it on or off.
 */
interface IContactPresenter {
    fun loadData()

    fun openContactPer()

    fun closeContactPer()
}
