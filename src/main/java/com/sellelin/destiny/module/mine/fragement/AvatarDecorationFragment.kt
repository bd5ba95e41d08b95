package com.sellelin.destiny.module.mine.fragement

/** The avatar-frame page of PersonalDecorationActivity. */
class AvatarDecorationFragment : BaseDecorationFragment() {
    override val decorationType: Int = 1
}
