/*
 * Declares how watchers are registered, removed and sent a string notification.
 */
package app.galnofen.com.giftao.communitywatcher;

public interface Watched {

    void addWatcher(Watcher watcher);

    void removerWatcher(Watcher watcher);//删除一个观察者

    void notifyWatchers(String string);//通知所有的观察者
}
