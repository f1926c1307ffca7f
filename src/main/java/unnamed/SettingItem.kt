package unnamed

/**
 * One row of the step settings lists (root, notifications, about). type tells the rows apart and
 * picks the holder in SettingHolderFactory; content is the text on the right or under the title;
 * available rows show the arrow; url is the page a web row opens.
 */
class SettingItem @JvmOverloads constructor(
        @JvmField val title: String,
        @JvmField val content: String?,
        @JvmField val type: Int,
        @JvmField val checked: Boolean,
        @JvmField val available: Boolean,
        @JvmField val url: String? = null
)
