/*
 * Index-addressed list of Testor objects that ConcreteIterator walks by size and position.
 */
package cn.com.pelrara.publicinspect.lib.selftesting

class ConcreteAggregate : Aggregate() {
    private val items = ArrayList<Testor>()

    fun size(): Int {
        return items.size
    }

    fun getItem(index: Int): Testor {
        return items[index]
    }

    fun addItem(i: Testor) {
        items.add(i)
    }
}
