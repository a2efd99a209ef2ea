/*
 * Callback that receives each string a watched subject broadcasts.
 */
package app.galnofen.com.giftao.communitywatcher;

public interface Watcher {

	void update(String string);
}
