// Stand-in for the NetEase NIM SDK's TeamMemberType; written from this app's calls.
package com.netease.nimlib.sdk.team.constant;

/** Role of a member in a team. */
public enum TeamMemberType {
    Normal,
    Owner,
    Manager,
    Apply
}
