package com.sellelin.destiny.module.mine.fragement

/** The car page of PersonalDecorationActivity. */
class CarDecorationFragment : BaseDecorationFragment() {
    override val decorationType: Int = 2
}
