/*
 * Exercises the positional child iterators, the directory walk and RouteClaimResult's equality and
 * printing. The iterator tests check that entry, item and ref iterators skip removed positions,
 * that removing through an iterator keeps it usable while a removal behind its back makes the next
 * read throw, and that reading past the end throws. The walk test checks the order, the callbacks,
 * a refused entry and the failure path.
 */
package com.draroren.app.packaged

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.io.path.createTempDirectory

@RunWith(RobolectricTestRunner::class)
class CollectionsTest {

    @Test
    fun iteratesEntriesItemsAndRefsAndRemovesThroughTheIterator() {
        // Three positions, each with an item and a ref at the same index, so removing position 1
        // later drops both "b" and 2.
        val children = ChildrenCollection(arrayOf("a", "b", "c"), arrayOf(1, 2, 3))
        val entries = children.entryIterator().asSequence().map { it as ChildEntry }
        assertEquals(listOf("a" to 1, "b" to 2, "c" to 3), entries.map { it.item to it.ref }.toList())
        val items = children.itemIterator()
        items.next()
        items.next()
        // remove drops the last returned position, "b" at index 1, and resyncs the expected count,
        // so the next call still yields "c" without throwing.
        items.remove()
        assertEquals("c", items.next())
        assertEquals(listOf("a", "c"), children.itemIterator().asSequence().toList())
        assertEquals(listOf(1, 3), children.refIterator().asSequence().toList())
    }

    @Test
    fun changesBehindTheIteratorAndReadsPastTheEndThrow() {
        val children = ChildrenCollection(arrayOf("a", "b"))
        val items = children.itemIterator()
        items.next()
        assertThrows(ConcurrentModificationException::class.java) {
            // removeAt bumps modCount behind the iterator's back, so its next call throws
            // ConcurrentModificationException.
            children.removeAt(1)
            items.next()
        }
        val entries = children.entryIterator()
        entries.next()
        // Position 1 was removed above, so "a" is the only entry and a second next runs past the
        // end.
        assertThrows(NoSuchElementException::class.java) { entries.next() }
    }

    @Test
    fun walksTheRootThenEachChildThenEnds() {
        val root = createTempDirectory().toFile()
        val files = listOf(File(root, "a"), File(root, "b")).onEach { it.writeText(it.name) }
        val seen = ArrayList<String>()
        // Enter and leave are each called once, for the root only, since its children here are
        // plain files.
        val walked = WalkerOptions(WalkCallbacks({ seen += "enter"; true }, { seen += "leave" })).walk(root).toList()
        assertEquals(root, walked.first())
        assertEquals(files, walked.drop(1).sorted())
        assertEquals(listOf("enter", "leave"), seen)

        // When onEnter returns false the walk yields nothing, not even the root.
        assertEquals(emptyList<File>(), WalkerOptions(WalkCallbacks({ false })).walk(root).toList())
        val failed = ArrayList<ErrorInfo>()
        // Walking a plain file instead of a directory yields that file and reports one ErrorInfo
        // for it through onFail.
        assertEquals(files.take(1), WalkerOptions(WalkCallbacks(onFail = { _, e -> failed += e })).walk(files[0]).toList())
        assertEquals(files[0], failed.single().file)
    }

    @Test
    fun equalRouteClaimResultsHashAlikeAndPrintClaimedFirst() {
        val result = RouteClaimResult("com.example", "Example", "attributed", true)
        assertEquals(result, result.copy())
        assertEquals(result.hashCode(), result.copy().hashCode())
        assertNotEquals(result, result.copy(claimed = false))
        assertTrue(result.toString().startsWith("RouteClaimResult(claimed=true, packageName=com.example"))
    }
}
