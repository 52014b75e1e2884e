/*
 * Iterates a ChildrenCollection by position, yielding entries, items or refs depending on kind.
 * Every branch checks for concurrent modification and throws NoSuchElementException past the end.
 * It then records the returned position in lastReturned and advances through moveToNext.
 */
package com.draroren.app.packaged

/**
 * An [Iterator] for a [ChildrenCollection]: kind 0 yields entries, kind 1 items, any other kind refs.
 */
internal class ChildIterator(collection: ChildrenCollection, private val kind: Int) :
    ChildIteratorBase(collection), MutableIterator<Any> {
    override fun next(): Any = when (kind) {
        0 -> {
            checkNotModified()
            val current = index
            // Example: with size 3, index 3 throws, while index 2 returns position 2 and sets
            // index to 3.
            if (current >= collection.size) {
                throw NoSuchElementException()
            }
            index = current + 1
            lastReturned = current
            val entry = ChildEntry(collection, current)
            moveToNext()
            entry
        }

        1 -> {
            checkNotModified()
            val current = index
            if (current >= collection.size) {
                throw NoSuchElementException()
            }
            index = current + 1
            lastReturned = current
            val item = collection.items[current]
            moveToNext()
            item
        }

        else -> {
            checkNotModified()
            val current = index
            if (current >= collection.size) {
                throw NoSuchElementException()
            }
            index = current + 1
            lastReturned = current
            // For kinds other than 0 and 1, refs must be non-null, or the !! throws.
            val item = collection.refs!![lastReturned]
            moveToNext()
            item
        }
    }
}
