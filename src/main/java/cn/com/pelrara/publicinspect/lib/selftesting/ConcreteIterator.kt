/*
 * Forward-only cursor over a ConcreteAggregate, starting at index 0.
 */
package cn.com.pelrara.publicinspect.lib.selftesting

class ConcreteIterator(private val aggregate: ConcreteAggregate) : TestorIterator() {
    private var index = 0

    fun current(): Testor {
        return aggregate.getItem(index)
    }

    fun first(): Testor {
        return aggregate.getItem(0)
    }

    fun isDone(): Boolean {
        return index >= aggregate.size()
    }

    /**
     * Advances the index, then returns the item at the new index, or the item just passed once the
     * end is reached: with two items, both calls return item 1.
     */
    operator fun next(): Testor {
        val t: Testor? = aggregate.getItem(index)
        index++
        return if (index < aggregate.size()) {
            aggregate.getItem(index)
        } else t!!
    }
}
