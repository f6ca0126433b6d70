/*
 * Records which setup each scene root is in, in a static WeakHashMap. A root that nothing else
 * references drops out of the map without any call. Setting null removes the root's entry, and
 * exit with a null action does nothing.
 */
package transition;

import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * The state a scene root is in; exit() runs the action that leaves it.
 */
public class TransitionSetup {

    private static final WeakHashMap<ViewGroup, TransitionSetup> current = new WeakHashMap<>();

    private final Runnable exitAction;

    public TransitionSetup(Runnable exitAction) {
        this.exitAction = exitAction;
    }

    public static TransitionSetup getCurrent(ViewGroup sceneRoot) {
        return current.get(sceneRoot);
    }

    public static void setCurrent(ViewGroup sceneRoot, TransitionSetup setup) {
        if (setup == null) {
            current.remove(sceneRoot);
        } else {
            current.put(sceneRoot, setup);
        }
    }

    public void exit() {
        if (exitAction != null) {
            exitAction.run();
        }
    }
}
