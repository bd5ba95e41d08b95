package com.sellelin.destiny.module.tabmain.dynamic2

import app.net.ApiPresenter
import com.sellelin.destiny.module.tabmain.MainMatchObjectFragment

/**
 * Presenter of the quick-match page of the dating tab; the page adds no requests of its own yet.
 */
class MatchObjectPresenter : ApiPresenter<MainMatchObjectFragment>()
