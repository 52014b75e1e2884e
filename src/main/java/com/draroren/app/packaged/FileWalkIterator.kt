/*
 * Walks a directory: WalkerOptions holds the callbacks and creates the iterator for a directory,
 * handing on each file that it returns until it returns null.
 */
package com.draroren.app.packaged

import java.io.File

internal class WalkCallbacks(
    val onEnter: ((File) -> Boolean)? = null,
    val onLeave: ((File) -> Unit)? = null,
    val onFail: ((File, ErrorInfo) -> Unit)? = null,
)

internal class WalkerOptions(val callbacks: WalkCallbacks) {
    fun walk(directory: File): Sequence<File> = generateSequence(DirectoryWalkIterator(this, directory)::next)
}

internal abstract class FileWalkIterator(val root: File) {
    abstract fun next(): File?
}

class ErrorInfo(file: File, other: File?, reason: String) : FileSystemException(file, other, reason)
