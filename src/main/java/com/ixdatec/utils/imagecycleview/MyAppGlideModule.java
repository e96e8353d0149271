/*
 * Registers the app's Glide module through @GlideModule so that Glide's annotation processor
 * generates the app-wide API, and turns off manifest parsing by returning false.
 */
package com.ixdatec.utils.imagecycleview;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * description：GlideModule类的实现类。
 * 使用 @GlideModule注解 确保项目中只有一个AppGlideModule实现并且生成的类的作用域是应用程序。
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    /**
     * 是否解析清单文件（参见{@link AppGlideModule}。）
     *
     * @return 始终传递false，以指示所有选项解析已移至此类。
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
