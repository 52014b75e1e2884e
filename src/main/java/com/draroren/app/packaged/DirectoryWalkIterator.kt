/*
 * Steps through one directory level. The first call returns the root itself unless onEnter rejects
 * it, later calls return its direct children one by one, and null marks the end. The child array
 * is listed lazily on first need and then cached.
 */
package com.draroren.app.packaged

import java.io.File

internal class DirectoryWalkIterator(
    private val walker: WalkerOptions,
    rootDir: File,
) : FileWalkIterator(rootDir) {

    private var rootReturned: Boolean = false

    private var children: Array<File>? = null

    private var childIndex: Int = 0

    override fun next(): File? {
        if (!rootReturned) {
            val enter = walker.callbacks.onEnter
            // A rejected root yields null and onLeave is not called for it.
            if (enter != null && !enter(root)) {
                return null
            }
            rootReturned = true
            return root
        }

        val children = children
        // Once every cached child has been returned, onLeave fires and iteration ends.
        if (children != null && childIndex >= children.size) {
            walker.callbacks.onLeave?.invoke(root)
            return null
        }

        val resolved = run {
            var files = children
            if (files == null) {
                files = root.listFiles()
                // A directory that cannot be listed reports onFail, then, like an empty one, calls
                // onLeave and returns null.
                if (files == null) {
                    walker.callbacks.onFail?.invoke(
                        root,
                        ErrorInfo(root, null, "Cannot list files in a directory")
                    )
                }
                this.children = files
            }
            if (files == null || files.isEmpty()) {
                walker.callbacks.onLeave?.invoke(root)
                return null
            }
            files
        }

        return resolved[childIndex++]
    }
}
