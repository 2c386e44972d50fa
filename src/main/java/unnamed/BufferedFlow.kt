package unnamed

/** Passes on the source's values through a buffer: the source runs up to capacity values ahead. */
class BufferedFlow(
    @JvmField val capacity: FlowCapacity,
    @JvmField val source: FlowSource,
    @JvmField val config: FlowConfig
) : DataFlow {

    override suspend fun collect(collector: DataFlow.Collector) {
        val buffer = ArrayDeque<Any?>()
        source.collect(object : DataFlow.Collector {
            override suspend fun emit(value: Any?) {
                buffer.addLast(value)
                if (buffer.size > capacity.size) {
                    collector.emit(buffer.removeFirst())
                }
            }
        })
        while (buffer.isNotEmpty()) {
            collector.emit(buffer.removeFirst())
        }
    }
}
