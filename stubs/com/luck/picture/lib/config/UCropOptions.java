// Stand-in for PictureSelector's config.UCropOptions, which the served
// io.github.lucksiege:pictureselector:v2.7.3-rc10 no longer has: the crop settings it held are
// those of the bundled uCrop's UCrop.Options, which it extends and hands every setting to.
package com.luck.picture.lib.config;

import com.yalantis.ucrop.UCrop;

public class UCropOptions extends UCrop.Options {
}
