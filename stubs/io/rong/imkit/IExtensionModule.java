// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.IExtensionModule): a module of the chat input bar.
package io.rong.imkit;

public interface IExtensionModule {
}
