/*
 * A zero-argument function object that, on every invoke, asks the captured UserHomePursuerView to
 * build a PursuerAdapter through initAdapter and returns it.
 */
package com.sellelin.destiny.module.userhome.view;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Lazy initializer that builds the pursuer list adapter.
@Metadata
final class PursuerAdapterLambda extends Lambda<PursuerAdapter> implements Function0<PursuerAdapter> {
    final  UserHomePursuerView pursuerView;

    @Override
    public final PursuerAdapter invoke() {
        return this.pursuerView.initAdapter();
    }

    PursuerAdapterLambda(UserHomePursuerView pursuerView) {
        // Arity 0 matches the Function0 contract.
        super(0);
        this.pursuerView = pursuerView;
    }
}
