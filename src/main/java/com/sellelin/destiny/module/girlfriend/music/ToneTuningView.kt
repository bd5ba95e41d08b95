/*
 * Slides a settings panel up from the bottom and sends each control change to KtvMusicManager as
 * soon as it happens. Each listener first sets the live value, then passes only that value to
 * updateToneTuning, in its own slot of the five, with null in the others. refresh copies the
 * stored toneTuningInfo back into the controls, guarded by binding so the switches do not echo it.
 * show runs refresh before sliding in, and dismissAfter slides out and hides once the slide ends.
 */
package com.sellelin.destiny.module.girlfriend.music

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.adapter.VoiceEffectAdapter
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager

/**
 * The singer's tuning panel of the KTV: original vocals on or off, in-ear monitoring, vocal and
 * accompaniment volume, and a reverb effect. Every change is applied at once through
 * KtvMusicManager, which also keeps the settings per user. The panel slides up from the bottom.
 */
class ToneTuningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var activity: Activity? = null
    private val effectAdapter: VoiceEffectAdapter by lazy(VoiceEffectAdapterFactory.INSTANCE)
    /**
     * True only while refresh writes saved values; the switch listeners return early then, so
     * setting isChecked does not send the same value back to KtvMusicManager as a new change.
     */
    private var binding = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_tone_tuning, this, true)
        // Starts hidden and one screen height below its place, so the slide in show to
        // translationY 0 brings it up from the bottom.
        translationY = ScreenUtils.getScreenHeight().toFloat()
        visibility = View.GONE
        findViewById<View>(R.id.top_view).setOnClickListener { dismissAfter() }
        findViewById<CompoundButton>(R.id.sw_original).setOnCheckedChangeListener { _, checked ->
            if (binding) return@setOnCheckedChangeListener
            KtvMusicManager.instance.setOriginal(checked)
            // The slots are original, ear monitor, vocal volume, accompaniment volume and effect
            // type; only the first is filled here.
            KtvMusicManager.instance.updateToneTuning(checked, null, null, null, null)
        }
        findViewById<CompoundButton>(R.id.sw_ear_monitor).setOnCheckedChangeListener { _, checked ->
            if (binding) return@setOnCheckedChangeListener
            KtvMusicManager.instance.setEarMonitor(checked)
            KtvMusicManager.instance.updateToneTuning(null, checked, null, null, null)
        }
        // Seek bars need no binding check: seekListener only forwards changes the user drags, so
        // refresh setting progress sends nothing.
        findViewById<SeekBar>(R.id.sb_member_voice).setOnSeekBarChangeListener(seekListener { value ->
            KtvMusicManager.instance.setMemberVoice(value)
            KtvMusicManager.instance.updateToneTuning(null, null, value, null, null)
        })
        findViewById<SeekBar>(R.id.sb_accompany_voice).setOnSeekBarChangeListener(seekListener { value ->
            KtvMusicManager.instance.setAccompanyVoice(value)
            KtvMusicManager.instance.updateToneTuning(null, null, null, value, null)
        })
        val effects = findViewById<RecyclerView>(R.id.rv_effect)
        effects.layoutManager = GridLayoutManager(context, 4)
        effects.adapter = effectAdapter
        // The effect type is the name's index in EFFECT_NAMES, so the fourth name gives type 3.
        effectAdapter.setList(EFFECT_NAMES.mapIndexed { type, name -> Pair(type, context.getString(name)) })
        effectAdapter.setOnItemClickListener { _, _, position ->
            val type = effectAdapter.getItem(position).first
            KtvMusicManager.instance.setEffectType(type)
            KtvMusicManager.instance.updateToneTuning(null, null, null, null, type)
            // The type can be passed as the selected index because type and position are the same
            // number.
            effectAdapter.setSelectedIndex(type)
            effectAdapter.notifyDataSetChanged()
        }
    }

    fun attachActivity(host: Activity) {
        activity = host
    }

    fun detach() {
        activity = null
    }

    fun show() {
        // Refreshing first makes the panel appear already showing the saved settings.
        refresh()
        visibility = View.VISIBLE
        // Cancelling stops a dismiss slide that is still running, whose end action would otherwise
        // set GONE after this show.
        animate().cancel()
        animate().translationY(0f).setDuration(ANIMATION_MILLIS).start()
    }

    /** Slides the panel out and hides it when the slide has ended. */
    fun dismissAfter() {
        animate().cancel()
        animate().translationY(ScreenUtils.getScreenHeight().toFloat()).setDuration(ANIMATION_MILLIS)
            .withEndAction { visibility = View.GONE }.start()
    }

    /** Shows the saved settings; a missing setting keeps the control as it is. */
    fun refresh() {
        val info = KtvMusicManager.instance.toneTuningInfo ?: return
        binding = true
        findViewById<CompoundButton>(R.id.sw_original).isChecked = info.isOriginal
        findViewById<CompoundButton>(R.id.sw_ear_monitor).isChecked = info.isEarMonitor
        findViewById<SeekBar>(R.id.sb_member_voice).progress = info.memberVoice
        findViewById<SeekBar>(R.id.sb_accompany_voice).progress = info.accompanyVoice
        effectAdapter.setSelectedIndex(info.effectType)
        effectAdapter.notifyDataSetChanged()
        binding = false
    }

    /** Refreshes after the current song change has been applied. */
    fun refreshStateDelayed() {
        // The wait is the 300 ms animation length.
        postDelayed({ refresh() }, ANIMATION_MILLIS)
    }

    private fun seekListener(onChange: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) onChange(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    companion object {
        private const val ANIMATION_MILLIS = 300L
        /**
         * Eight effect names, giving effect types 0 to 7.
         */
        private val EFFECT_NAMES = intArrayOf(
            R.string.str_tone_effect_0, R.string.str_tone_effect_1, R.string.str_tone_effect_2,
            R.string.str_tone_effect_3, R.string.str_tone_effect_4, R.string.str_tone_effect_5,
            R.string.str_tone_effect_6, R.string.str_tone_effect_7
        )
    }
}
