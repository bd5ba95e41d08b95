/*
 * Subclasses MTCommonService without adding or overriding anything, so it behaves as its parent
 * does.
 */
package com.sellelin.destiny.push;

import com.engagelab.privates.common.component.MTCommonService;

public class MTUserService extends MTCommonService {

}
