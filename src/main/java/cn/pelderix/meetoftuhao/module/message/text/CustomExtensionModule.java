package cn.pelderix.meetoftuhao.module.message.text;

import io.rong.imkit.IExtensionModule;

/**
 * The app's own input bar module, registered with Rong in place of the default one.
 */
public class CustomExtensionModule implements IExtensionModule {
}
