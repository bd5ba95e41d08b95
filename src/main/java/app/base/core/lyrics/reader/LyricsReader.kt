package app.base.core.lyrics.reader

import java.io.File

/**
 * Reads a WebVTT lyrics file (the KTV lyrics are downloaded as .vtt): every cue gives one line
 * with its start and end time, e.g. "00:00:12.500 --> 00:00:15.000" followed by the text. The
 * offset (ms) is added to every time, so lyrics of a song with a prelude start later.
 */
class LyricsReader {

    class Line(val startMs: Long, val endMs: Long, val text: String)

    var offset: Long = 0L
        private set

    var lines: List<Line> = emptyList()
        private set

    fun setOffset(offsetMs: Long) {
        offset = offsetMs
    }

    fun loadFile(file: File) {
        lines = parse(file.readLines(Charsets.UTF_8))
    }

    private fun parse(text: List<String>): List<Line> {
        val result = ArrayList<Line>()
        var i = 0
        while (i < text.size) {
            val timing = text[i]
            val arrow = timing.indexOf("-->")
            if (arrow < 0) {
                i++
                continue
            }
            val start = parseTime(timing.substring(0, arrow).trim())
            val end = parseTime(timing.substring(arrow + 3).trim().split(' ')[0])
            i++
            val cue = StringBuilder()
            while (i < text.size && text[i].isNotBlank()) {
                if (cue.isNotEmpty()) cue.append('\n')
                cue.append(text[i].trim())
                i++
            }
            if (start != null && end != null) {
                result.add(Line(start + offset, end + offset, cue.toString()))
            }
        }
        return result
    }

    /** "hh:mm:ss.mmm" or "mm:ss.mmm" in milliseconds; null when it is not a time. */
    private fun parseTime(value: String): Long? {
        val parts = value.split(':')
        if (parts.size !in 2..3) return null
        val seconds = parts.last().toDoubleOrNull() ?: return null
        var total = (seconds * 1000).toLong()
        val minutes = parts[parts.size - 2].toLongOrNull() ?: return null
        total += minutes * 60_000L
        if (parts.size == 3) {
            total += (parts[0].toLongOrNull() ?: return null) * 3_600_000L
        }
        return total
    }
}
