/*
 * Subclasses the picture library's LocalMedia without adding any members of its own.
 */
package com.sellelin.destiny.module.authentication.struct;

import com.luck.picture.lib.entity.LocalMedia;

public final class PicDetailBO extends LocalMedia {
}
