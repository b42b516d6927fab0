// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.DefaultExtensionModule): the input bar module registered at start.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
