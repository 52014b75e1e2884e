/*
 * An entry pairing title and icon resource IDs with its click action.
 */
package com.draroren.app.packaged

data class MineActionItem(
    val titleRes: Int,
    val iconRes: Int,
    val action: () -> Unit,
)
