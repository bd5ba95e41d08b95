package com.sellelin.destiny.module.tabmain.fragment;

import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.module.tabmain.dynamic2.ListView;
import com.sellelin.destiny.module.tabmain.dynamic2.MainListPresenter;

/**
 *
 * 首页列表需要用到的方法
 */
public abstract class BaseMainFragment<T> extends BasePresenterWrapper<MainListPresenter<T>> implements ListView<T> {
}
