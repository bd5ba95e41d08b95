/*
 * A no-argument initializer that reports whether the current user is female; a missing user counts
 * as false, because the result is compared with Boolean.TRUE.
 */
package com.sellelin.destiny.module.message.fragment;

import com.sellelin.destiny.module.login.bean.UserBO;

import app.helper.UserRepository;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class IsFemaleInitializer extends Lambda implements Function0 {

    public static final IsFemaleInitializer INSTANCE = new IsFemaleInitializer();

    IsFemaleInitializer() {
        super(0);
    }

    public final boolean isFemale() {
        UserBO user = UserRepository.instance.getUser();
        return Intrinsics.areEqual(user == null ? null : Boolean.valueOf(user.isFeMale()), Boolean.TRUE);
    }

    @Override
    public java.lang.Object invoke() {
        // Boxes the answer so the object can serve as the function passed to LazyKt.lazy.
        return Boolean.valueOf(isFemale());
    }
}
