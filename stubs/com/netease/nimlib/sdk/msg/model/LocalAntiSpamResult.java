// Stand-in for the NetEase NIM SDK's LocalAntiSpamResult; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

/**
 * Answer of MsgService.checkLocalAntiSpam: the operator of the strongest lexicon hit (0 none, 1
 * replace, 2 refuse, 3 let the server intercept) and the text with the operator-1 words replaced.
 */
public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
