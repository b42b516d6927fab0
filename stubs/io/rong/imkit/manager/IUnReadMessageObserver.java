// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.manager.IUnReadMessageObserver).
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
	void onCountChanged(int count);
}
