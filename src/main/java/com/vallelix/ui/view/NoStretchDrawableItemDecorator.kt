package com.vallelix.ui.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [drawable] at its own size after every item but the last, along [orientation]
 * (RecyclerView.HORIZONTAL or VERTICAL), instead of stretching it across the list.
 */
class NoStretchDrawableItemDecorator(
    private val drawable: Drawable,
    private val orientation: Int
) : RecyclerView.ItemDecoration() {
    private val vertical get() = orientation == RecyclerView.VERTICAL

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (vertical) outRect.bottom = drawable.intrinsicHeight else outRect.right = drawable.intrinsicWidth
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val left = if (vertical) child.left else child.right
            val top = if (vertical) child.bottom else child.top
            drawable.setBounds(left, top, left + drawable.intrinsicWidth, top + drawable.intrinsicHeight)
            drawable.draw(canvas)
        }
    }
}
