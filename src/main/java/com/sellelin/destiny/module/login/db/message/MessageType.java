/*
 * Names the five message kinds as plain constants with no fields.
 */
package com.sellelin.destiny.module.login.db.message;

public enum MessageType {
    P2P,
    GROUP,
    SYSTEM_NOTICE,
    INTERACTIVE_NOTICE,
    SISTER_GROUP_NOTICE;
}
