/*
 * Supplies the zero-argument function that ChatEventHandler's lazy tipClickList calls once, on
 * first access, to create the shared empty click-type list.
 */
package app.chat.event;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TipClickListFactory extends Lambda<ArrayList<Integer>> implements Function0<ArrayList<Integer>> {
    public static final TipClickListFactory instance = new TipClickListFactory();

    TipClickListFactory() {
        super(0);
    }

    @Override
    public final ArrayList<Integer> invoke() {
        return new ArrayList<>();
    }
}
