/*
 * Keeps one shared watcher list behind a lazily created single instance and passes each string
 * given to notifyWatchers to the watchers in the order they were added.
 */
package app.galnofen.com.giftao.communitywatcher;

import java.util.ArrayList;
import java.util.List;

public class ConcreteWatcher implements Watched{

    private static ConcreteWatcher concreteWatcher;
    private List<Watcher> list= new ArrayList<Watcher>();

    private ConcreteWatcher(){

    }

    public static ConcreteWatcher getConcreteWatcher(){
        if(concreteWatcher == null){
            concreteWatcher = new ConcreteWatcher();
        }
        return concreteWatcher;
    }

    @Override
    public void addWatcher(Watcher watcher) {
        // Duplicates are not checked, so a watcher added twice is notified twice and needs two
        // removals.
        list.add(watcher);
    }

    @Override
    public void removerWatcher(Watcher watcher) {
        list.remove(watcher);
    }

    @Override
    public void notifyWatchers(String string) {
        // Update must not add or remove watchers, because changing the ArrayList during this
        // for-each loop throws ConcurrentModificationException.
        for (Watcher wt : list) {
            wt.update(string);
        }
    }
}
