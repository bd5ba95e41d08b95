/*
 * On invoke, exits the room only when built for a back press and the local user isn't online.
 */
package com.sellelin.destiny.module.girlfriend.view

private class BackPressExitAction(
    private val isBackPress: Boolean,
    private val contentView: GirlfriendRoomContentView
) : () -> Unit {

    fun exitIfNeeded() {
        if (isBackPress && !contentView.isSelfOnline()) {
            contentView.exitRoom()
        }
    }

    override fun invoke() {
        exitIfNeeded()
    }
}
