/*
 * Implementations turn one page address into a SkyPlayerVideoUrlResult, one call per address.
 */
package com.elraro.framework.player.resolver.video;

import com.elraro.framework.player.data.SkyPlayerVideoUrlResult;

/**
 * 地址解析插件:插件类加载为 SkyPlugin,并实现这个接口来解析网页地址。
 */
public interface SkyVideoResolverPlugin {

	SkyPlayerVideoUrlResult getVideoURLResult(String url);
}
