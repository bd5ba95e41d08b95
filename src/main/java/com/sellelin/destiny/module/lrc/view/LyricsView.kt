package com.sellelin.destiny.module.lrc.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.base.core.lyrics.reader.LyricsReader

/**
 * The KTV lyrics: the line being sung (highlighted) above the next one. seekTo moves to the line
 * of the playback position; lrcStatus 1 means loading, when nothing is drawn.
 */
class LyricsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 40f
    }
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        textAlign = Paint.Align.CENTER
        textSize = 40f
    }
    private var reader: LyricsReader? = null
    private var lrcStatus = 0
    private var currentIndex = -1

    /** When the first lyric line starts (ms, offset included); 0 without lyrics. */
    val startSingTime: Long
        get() = reader?.lines?.firstOrNull()?.startMs ?: 0L

    fun reset() {
        reader = null
        currentIndex = -1
        invalidate()
    }

    fun setLrcStatus(status: Int) {
        lrcStatus = status
        invalidate()
    }

    fun setFontSize(size: Float) {
        normalPaint.textSize = size
        highlightPaint.textSize = size
        invalidate()
    }

    /** The first color highlights the sung line; the array may carry a gradient's second color. */
    fun setPaintHLColor(colors: IntArray) {
        if (colors.isNotEmpty()) highlightPaint.color = colors[0]
        invalidate()
    }

    fun setLyricsReader(lyricsReader: LyricsReader?) {
        reader = lyricsReader
        currentIndex = -1
        lrcStatus = 0
        invalidate()
    }

    fun seekTo(progress: Long) {
        val lines = reader?.lines ?: return
        val index = lines.indexOfLast { it.startMs <= progress }
        if (index != currentIndex) {
            currentIndex = index
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lrcStatus == 1) return
        val lines = reader?.lines ?: return
        val x = width / 2f
        val lineHeight = normalPaint.textSize * 1.6f
        val y = height / 2f
        lines.getOrNull(currentIndex)?.let { canvas.drawText(it.text, x, y, highlightPaint) }
        lines.getOrNull(currentIndex + 1)?.let { canvas.drawText(it.text, x, y + lineHeight, normalPaint) }
    }
}
