package com.ixveno.baselibrary.zDemoApp.module.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.ixveno.baselibrary.common.TBaseActivity

/**
 * The base library's demo login screen: a user name, a password and a login button that hands
 * both to LoginPresenter.login. Its views are made in code (the demo has no layouts).
 */
class LoginActivity : TBaseActivity<LoginPresenter>() {

    private lateinit var userName: EditText
    private lateinit var userPass: EditText
    private lateinit var loginButton: Button

    override fun getLayoutId(): Int = 0

    override fun getContentView(): View {
        userName = EditText(this).apply { hint = "user name" }
        userPass = EditText(this).apply { hint = "password" }
        loginButton = Button(this).apply { text = "login" }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(userName)
            addView(userPass)
            addView(loginButton)
        }
    }

    override fun initEnv() {}

    override fun createPresenter(): LoginPresenter = LoginPresenter()

    override fun initView() {}

    override fun afterInit() {
        loginButton.setOnClickListener {
            presenter?.login(userName.text.toString(), userPass.text.toString())
        }
    }

    override fun initData() {}
}
