package unnamed

/**
 * The RequestParams every request starts from, under the names AlbumShareView and
 * StoryDetailShareView use.
 */
object ApiParams {

    @JvmStatic
    fun common(): RequestParams = RequestParams.create()

    @JvmStatic
    fun default(): RequestParams = RequestParams.create()
}
