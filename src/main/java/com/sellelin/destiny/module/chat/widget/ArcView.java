/*
 * Plain view whose only behavior is swapping its background between the untouched drawable when
 * cancel is true and the touched drawable otherwise.
 */
package com.sellelin.destiny.module.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sellelin.destiny.R;

import kotlin.Metadata;

@Metadata
public final class ArcView extends View {

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCancel(boolean cancel) {
        if (cancel) {
            setBackgroundResource(R.drawable.ic_record_audio_untouched);
        } else {
            setBackgroundResource(R.drawable.ic_record_audio_touched);
        }
    }
}
