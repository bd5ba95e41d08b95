/*
 * Shows a loading dialog with a looping PAG animation loaded from the asset "loading.pag", plus an
 * optional message line. The constructor inflates the layout, attaches the animation and sets it
 * to repeat endlessly. show() starts playback before the dialog appears, and dismiss() stops it
 * before the dialog closes. setMessage stores the text and refreshes the message view, which is
 * hidden whenever the text is null or empty.
 */
package com.sellelin.destiny.base.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.libpag.PAGFile;
import org.libpag.PAGView;

@Metadata
public final class LoadingDialog extends app.dialog.LoadingDialog {

    /**
     * Backs getMessage/setMessage and starts as an empty string, so the message view stays hidden
     * until a non-empty message is set.
     */
    private String message2;

    public LoadingDialog(Context context, int style) {
        super(context, style);
        this.message2 = "";
        setContentView(R.layout.dialog_common_loading);
        PAGView pag_view = (PAGView) findViewById(ViewIds.pag_view);
        PAGFile pagFile = PAGFile.Load(MainApplication.Companion.get().getAssets(), "loading.pag");
        pag_view.setFile(pagFile);
        ((PAGView) findViewById(ViewIds.pag_view)).setRepeatCount(-1);
    }

    public LoadingDialog(Context context, int style, int mask, DefaultConstructorMarker marker) {
        // Kotlin's default-argument bridge: bit 2 of mask means the caller omitted style, so
        // common_loading_dialog is used instead of the passed value.
        this(context, (mask & 2) != 0 ? R.style.common_loading_dialog : style);
    }

    private final void updateMessageView() {
        boolean isEmpty;
        CharSequence message = getMessage();
        if (message == null) {
            isEmpty = true;
        } else {
            isEmpty = message.length() == 0;
        }
        // A null or zero-length message removes the TextView from layout (GONE) rather than
        // leaving an empty gap.
        if (isEmpty) {
            ((TextView) findViewById(ViewIds.tv_loading)).setVisibility(View.GONE);
            return;
        }
        ((TextView) findViewById(ViewIds.tv_loading)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.tv_loading)).setText(getMessage());
    }

    @Override
    public String getMessage() {
        return this.message2;
    }

    @Override
    public void setMessage(String message) {
        // The view is refreshed on every set, so calling setMessage("") after a real message hides
        // the line again.
        this.message2 = message;
        updateMessageView();
    }

    @Override
    public void dismiss() {
        ((PAGView) findViewById(ViewIds.pag_view)).stop();
        super.dismiss();
    }

    @Override
    public void show() {
        ((PAGView) findViewById(ViewIds.pag_view)).play();
        super.show();
    }
}
