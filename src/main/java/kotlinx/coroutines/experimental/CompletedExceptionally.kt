package kotlinx.coroutines.experimental

public open class CompletedExceptionally protected constructor(
    val cause: Throwable?,
    allowNullCause: Boolean
) {
    // cached exception, starts out as the cause
    @Volatile
    private var _exception: Throwable? = cause

    /**
     * A null cause is accepted only through the protected constructor with allowNullCause.
     */
    init {
        require(allowNullCause || cause != null) { "Null cause is not allowed" }
    }

    constructor(cause: Throwable) : this(cause, false)

    // cached per instance
    public val exception: Throwable get() = _exception ?: createException().also { _exception = it }

    // override to create the exception when there is no cause
    protected open fun createException(): Throwable {
        // Reached only when cause was null and a subclass did not override this.
        error("Completion exception was not specified")
    }

    /**
     * Reading exception here may create and cache it.
     */
    override fun toString(): String = "${c(this)}[$exception]"
}
