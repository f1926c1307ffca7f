package unnamed

/**
 * What the session list screen asks of its presenter: watch the stored sessions, load the story
 * strip, and the menu.
 */
interface ISessionList : com.lanrerix.wowochat.sessionlist.bridge.ISessionList {

    fun loadStoryList()

    fun loadMoreStory()

    fun refreshCurrentStoryList(needScrollToHead: Boolean = false)
}
