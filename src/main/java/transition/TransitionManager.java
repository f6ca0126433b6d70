/*
 * Runs a delayed transition on a scene root: the root's state is captured now, and on the next
 * pre-draw, once the caller's changes are laid out, it is captured again and the transition plays.
 * beginDelayedTransition pauses transitions already running on the root, clones the requested one
 * and registers a GroupListener; the static pendingGroups list blocks a second request on the same
 * root until that pre-draw. A per-thread map of roots to running transitions lets later requests
 * pause and resume them, and each transition leaves the map when it ends. If the root is detached
 * first, the request is dropped and the paused transitions resume.
 */
package transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class manages the set of transitions that run on scene roots.
 */
public class TransitionManager {

    /**
     * Used whenever beginDelayedTransition receives null; it is cloned for each request, so this
     * shared instance is never played itself.
     */
    private static Transition defaultTransition = new DefaultTransition();

    /**
     * Per-thread and weakly held: once nothing else references a thread's map it can be collected,
     * and getRunningTransitions then creates an empty one.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>
            sRunningTransitions = new ThreadLocal<WeakReference<ArrayMap<ViewGroup,
                            ArrayList<Transition>>>>();

    static ArrayList<ViewGroup> pendingGroups = new ArrayList<ViewGroup>();

    public static void beginDelayedTransition(final ViewGroup sceneRoot, Transition transition) {
        // Roots still waiting for their pre-draw, or not yet laid out, are ignored, so only the
        // first of several calls before a frame takes effect.
        if (!pendingGroups.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            if (transition == null) {
                transition = defaultTransition;
            }
            pendingGroups.add(sceneRoot);
            // The clone holds this request's captured values, so the same Transition object can be
            // passed for several roots.
            Transition transitionClone = transition.clone();
            startTransitions(sceneRoot, transitionClone);
            // The root's current TransitionSetup is cleared only after startTransitions has called
            // exit on it.
            TransitionSetup.setCurrent(sceneRoot, null);
            addGroupListener(sceneRoot, transitionClone);
        }
    }

    /**
     * Returns the current thread's map of ViewGroups to ArrayList of
     * Transitions.
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                sRunningTransitions.get();
        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions =
                new ArrayMap<ViewGroup, ArrayList<Transition>>();
        runningTransitions = new WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>(transitions);
        sRunningTransitions.set(runningTransitions);
        return transitions;
    }

    private static void addGroupListener(ViewGroup sceneRoot, Transition transitionClone) {
        if (transitionClone != null && sceneRoot != null) {
            GroupListener groupListener = new GroupListener(transitionClone, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(groupListener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(groupListener);
        }
    }

    private static void startTransitions(ViewGroup sceneRoot, Transition transitionClone) {
        ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = getRunningTransitions();
        ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
        // Transitions already running on this root are paused while the new one captures its
        // values; onPreDraw or a detach resumes them.
        if (currentTransitions != null && currentTransitions.size() > 0) {
            for (Transition runningTransition : currentTransitions) {
                runningTransition.pause(sceneRoot);
            }
        }
        if (transitionClone != null) {
            // true marks the capture taken before the caller changes the views; onPreDraw repeats
            // it with false after they change.
            transitionClone.captureValues(sceneRoot, true);
        }
        TransitionSetup setup = TransitionSetup.getCurrent(sceneRoot);
        if (setup != null) {
            setup.exit();
        }
    }

    private static class GroupListener implements ViewTreeObserver.OnPreDrawListener,
            View.OnAttachStateChangeListener {
        Transition transition;
        ViewGroup sceneRoot;

        GroupListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        private void removeListeners() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public boolean onPreDraw() {
            // Listeners come off first so this runs once per request, even when the root has
            // already been dropped from pendingGroups.
            removeListeners();

            // Don't start the transition if it has been removed from the pending list.
            if (!pendingGroups.remove(sceneRoot)) {
                return true;
            }

            // Add to running list, handle end to remove it
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                    getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<Transition> previousTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<Transition>();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // A copy of the transitions already running, taken before the new one is added, so
                // only those are resumed below.
                previousTransitions = new ArrayList<Transition>(currentTransitions);
            }
            currentTransitions.add(transition);
            // Removal on end keeps the list to transitions still running, which is what the next
            // beginDelayedTransition pauses.
            transition.addListener(new TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                    currentTransitions.remove(transition);
                }
            });
            transition.captureValues(sceneRoot, false);

            if (previousTransitions != null) {
                for (Transition runningTransition : previousTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }
            transition.playTransition(sceneRoot);

            // Returning true lets this frame draw in both cases.
            return true;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeListeners();

            pendingGroups.remove(sceneRoot);
            // Resume the transitions still running on this scene root
            ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }

            // Drops the values captured before the change, since this transition will not play.
            transition.clearValues(true);
        }
    }
}
