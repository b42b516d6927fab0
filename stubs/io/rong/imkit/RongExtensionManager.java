// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.RongExtensionManager): the registered input bar modules.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared list of input bar modules that starts with a default module and skips null or
 * repeated registrations.
 */
public class RongExtensionManager {
	private static final RongExtensionManager instance = new RongExtensionManager();

	private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();

	private RongExtensionManager() {
		modules.add(new DefaultExtensionModule());
	}

	public static RongExtensionManager getInstance() {
		return instance;
	}

	public List<IExtensionModule> getExtensionModules() {
		return modules;
	}

	public void registerExtensionModule(IExtensionModule module) {
		if (module != null && !modules.contains(module)) {
			modules.add(module);
		}
	}

	public void unregisterExtensionModule(IExtensionModule module) {
		modules.remove(module);
	}
}
