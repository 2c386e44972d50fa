package unnamed

/** A flow of values, handed one at a time to a collector. */
interface DataFlow {

    suspend fun collect(collector: Collector)

    interface Collector {
        suspend fun emit(value: Any?)
    }
}

/** The flow that a buffered flow reads from. */
typealias FlowSource = DataFlow
