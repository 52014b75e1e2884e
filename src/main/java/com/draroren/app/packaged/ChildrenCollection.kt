/*
 * Children kept by position: items, with refs beside them when there are any. Removing a child
 * leaves its position empty, and every change counts, so that iterators notice the ones made
 * behind their backs. The collection hands out its entry, item and ref iterators.
 */
package com.draroren.app.packaged

internal class ChildrenCollection(val items: Array<Any>, val refs: Array<Any>? = null) {

    val size get() = items.size

    val present = BooleanArray(size) { true }

    var modCount = 0

    fun removeAt(position: Int) {
        present[position] = false
        modCount++
    }

    fun entryIterator() = ChildIterator(this, 0)

    fun itemIterator() = ChildIterator(this, 1)

    fun refIterator() = ChildIterator(this, 2)
}

/** The child at [index]: its item and its ref. */
internal class ChildEntry(private val container: ChildrenCollection, private val index: Int) {
    val item get() = container.items[index]
    val ref get() = container.refs?.get(index)
}

internal abstract class ChildIteratorBase(protected val collection: ChildrenCollection) {

    protected var index = 0

    protected var lastReturned = -1

    private var expectedModCount = collection.modCount

    init {
        moveToNext()
    }

    fun hasNext() = index < collection.size

    fun remove() {
        check(lastReturned != -1)
        checkNotModified()
        collection.removeAt(lastReturned)
        lastReturned = -1
        expectedModCount = collection.modCount
    }

    protected fun checkNotModified() {
        if (collection.modCount != expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    /** Moves index past the positions that hold no child. */
    protected fun moveToNext() {
        while (index < collection.size && !collection.present[index]) {
            index++
        }
    }
}
