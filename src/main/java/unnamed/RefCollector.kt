package unnamed

/**
 * Keeps the first value in ref and stops the flow. kind says which job a collector does; 2, the
 * only one MiscUtils asks for, is this one.
 */
class RefCollector(private val ref: ValueRef, @Suppress("UNUSED_PARAMETER") kind: Int) : DataFlow.Collector {

    override suspend fun emit(value: Any?) {
        ref.value = value
        throw AbortException(this)
    }
}
