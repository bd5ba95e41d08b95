/*
 * Reports whether the user held by UserRepository is female, and returns false when no user is
 * loaded. The shared INSTANCE exposes this as a no-argument function whose invoke boxes the
 * boolean result.
 */
package com.sellelin.destiny.module.mine.view;

import com.sellelin.destiny.module.login.bean.UserBO;

import app.helper.UserRepository;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class FemaleChecker extends Lambda implements Function0 {
    public static final FemaleChecker INSTANCE = new FemaleChecker();

    public final boolean isFemale() {
        UserBO user = UserRepository.instance.getUser();
        if (user == null) {
            return false;
        }
        return user.isFeMale();
    }

    FemaleChecker() {
        super(0);
    }

    @Override
    public Object invoke() {
        return isFemale();
    }
}
