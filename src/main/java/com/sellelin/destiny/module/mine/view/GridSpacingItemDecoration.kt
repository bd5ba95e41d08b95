/*
 * Computes per-item offsets for a RecyclerView, so grid cells and single-column or single-row list
 * items get outer edge padding and half of the inner gap on each shared side. Each position is
 * first shifted past headerCount. It is then mapped to a column (the remainder by spanCount) and a
 * row (the floor of the quotient). The first and last column or row take the edge values instead
 * of half gaps. Two neighbours that each give half a gap add up to the full innerHorizontal or
 * innerVertical between them.
 */
package com.sellelin.destiny.module.mine.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil
import kotlin.math.floor

class GridSpacingItemDecoration(
    var edgeLeft: Int = 0,//四边间距
    var edgeRight: Int = 0,//四边间距
    var edgeTop: Int = 0,//四边间距
    var edgeBottom: Int = 0,//四边间距
    var innerHorizontal: Int = 0,//间距
    var innerVertical: Int = 0,//间距
    var spanCount: Int,
    var headerCount: Int, // 头布局 item 数量
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        //当前item的总数量
        val itemCount = parent.adapter?.itemCount ?: 0
        //列表的行数
        val row = ceil(((itemCount - headerCount) * 1.0) / spanCount).toInt()
        // With no non-header items, outRect is left as it was passed in.
        if (row <= 0) {
            return
        }
        val position = parent.getChildLayoutPosition(view)
        // Header positions get the base class's default offsets.
        if (position < headerCount) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        //多列与单列分别处理左右间距
        if (spanCount > 1) {
            // Continuing the example, position 4 is column (4 - 1) % 3 = 0, so left is edgeLeft
            // and right is innerHorizontal / 2.
            val column = (position - headerCount) % spanCount
            if (column == 0) {
                outRect.left = edgeLeft
                outRect.right = (innerHorizontal / 2)
            } else if (column == spanCount - 1) {
                outRect.left = (innerHorizontal / 2)
                outRect.right = edgeRight
            } else {
                outRect.left = (innerHorizontal / 2)
                outRect.right = (innerHorizontal / 2)
            }
        } else {
            outRect.left = edgeLeft
            outRect.right = edgeRight
            // Horizontal single-row lists test raw position 0 and itemCount - 1 for the ends, not
            // header-adjusted positions.
            if (parent.layoutManager is LinearLayoutManager) {
                if ((parent.layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL) {
                    outRect.left = (innerHorizontal / 2)
                    outRect.right = (innerHorizontal / 2)
                    //第一个item
                    if (position == 0) {
                        outRect.left = edgeLeft
                        outRect.right = (innerHorizontal / 2)
                    }
                    //最后一个item
                    if (position == itemCount - 1) {
                        outRect.right = edgeRight
                        outRect.left = (innerHorizontal / 2)
                    }
                }
            }
        }
        // Items in a horizontal single row all sit in one row, so each takes edgeTop and
        // edgeBottom.
        val horizontalSingle = spanCount <= 1 &&
            (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (row > 0 && !horizontalSingle) {
            //找到当前view所在行数，并根据行数进行处理逻辑
            val rowLine = floor(((position - headerCount) * 1.0) / spanCount).toInt()
            if (rowLine == 0) {
                outRect.top = edgeTop
                outRect.bottom = innerVertical / 2
            } else if (rowLine == (row - 1)) {
                outRect.bottom = edgeBottom
                outRect.top = innerVertical / 2
            } else {
                outRect.top = innerVertical / 2
                outRect.bottom = innerVertical / 2
            }
        } else {
            outRect.top = edgeTop
            outRect.bottom = edgeBottom
        }
    }
}
