/*
 * The three kinds of room application that RoomApplyBean can hold. MALE_GUEST is the default used
 * by both its no-arg constructor and its parser.
 */
package com.sellelin.destiny.module.girlfriend.bean;

public enum RoomApplyType {
    MALE_GUEST,
    FEMALE_GUEST,
    MALE_FRIEND
}
