/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.sellelin.destiny.module.login.bean;

import kotlin.Metadata;

@Metadata
public final class LoginResponseBean {
}
