package com.sellelin.destiny.module.userhome.view;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Lazy initializer that builds the pursuer list adapter.
@Metadata
final class PursuerAdapterLambda extends Lambda<UserHomePursuerView$initAdapter$1> implements Function0<UserHomePursuerView$initAdapter$1> {
    final  UserHomePursuerView pursuerView;

    @Override
    public final UserHomePursuerView$initAdapter$1 invoke() {
        // Called once by the lazy holder, so the adapter is built on first use and bound to
        // pursuerView.
        return UserHomePursuerView.createAdapter(this.pursuerView);
    }

    PursuerAdapterLambda(UserHomePursuerView pursuerView) {
        super(0);
        this.pursuerView = pursuerView;
    }
}
