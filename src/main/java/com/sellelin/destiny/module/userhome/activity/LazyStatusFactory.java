/*
 * Singleton no-argument function that reports whether the current user in UserRepository is
 * female. It answers false when no user is stored.
 */
package com.sellelin.destiny.module.userhome.activity;

import com.sellelin.destiny.module.login.bean.UserBO;

import app.helper.UserRepository;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class LazyStatusFactory extends Lambda implements Function0 {
    public static final LazyStatusFactory INSTANCE;

    public final boolean isFemale() {
        UserBO bo = UserRepository.instance.getUser();
        return bo == null ? false : bo.isFeMale();
    }

    @Override
    public Object invoke() {
        // The boolean is boxed to an Object because the raw Function0 invoke must return Object.
        return isFemale();
    }

    static {
        LazyStatusFactory factory = new LazyStatusFactory();
        INSTANCE = factory;
    }

    LazyStatusFactory() {
        super(0);
    }
}
