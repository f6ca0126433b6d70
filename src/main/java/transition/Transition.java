/*
 * Subclasses decide which values to record for each view and which animator a change of those
 * values needs. The call order is captureValues(root, true) before the change, captureValues(root,
 * false) after it, then playTransition. Each capture walks the tree depth first, root included,
 * and keeps one value map per view. playTransition asks the subclass for an animator for each view
 * present at the end and runs all of them with one duration. When the last one ends, end() clears
 * the running list and notifies the listeners. pause and resume act on that running list.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Captures values of every view under a scene root before and after a change, then animates the
 * views whose values differ. Listeners hear when the last animator has ended.
 */
public abstract class Transition implements Cloneable {

    /**
     * Duration in milliseconds, which setDuration uses for every animator.
     */
    private static final long DURATION = 300;

    private ArrayList<TransitionListener> listeners = new ArrayList<>();
    private ArrayMap<View, Map<String, Object>> startValues = new ArrayMap<>();
    private ArrayMap<View, Map<String, Object>> endValues = new ArrayMap<>();
    /**
     * Animators started by playTransition and not yet finished. pause and resume act on this list,
     * and end() empties it.
     */
    private ArrayList<Animator> animators = new ArrayList<>();

    protected abstract void captureValues(View view, Map<String, Object> values);

    /**
     * startValues is null for a view that was not under the root at the start; returns null when
     * the view needs no animation.
     */
    protected abstract Animator createAnimator(View view, Map<String, Object> startValues, Map<String, Object> endValues);

    public Transition addListener(TransitionListener listener) {
        listeners.add(listener);
        return this;
    }

    public void captureValues(ViewGroup sceneRoot, boolean start) {
        // The map is cleared first, so views captured by an earlier call that are no longer in the
        // tree do not linger in it.
        clearValues(start);
        capture(sceneRoot, start ? startValues : endValues);
    }

    private void capture(View view, ArrayMap<View, Map<String, Object>> into) {
        Map<String, Object> values = new HashMap<>();
        captureValues(view, values);
        into.put(view, values);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                capture(group.getChildAt(i), into);
            }
        }
    }

    public void clearValues(boolean start) {
        (start ? startValues : endValues).clear();
    }

    public void pause(View sceneRoot) {
        for (Animator animator : animators) {
            animator.pause();
        }
    }

    public void resume(View sceneRoot) {
        for (Animator animator : animators) {
            animator.resume();
        }
    }

    public void playTransition(ViewGroup sceneRoot) {
        // Only views present at the end are visited, so a view removed from the tree gets no
        // animator.
        for (int i = 0; i < endValues.size(); i++) {
            View view = endValues.keyAt(i);
            Animator animator = createAnimator(view, startValues.get(view), endValues.valueAt(i));
            if (animator != null) {
                animators.add(animator);
            }
        }
        // With nothing to animate, the listeners still hear the end, at once.
        if (animators.isEmpty()) {
            end();
            return;
        }
        // One-element array as a counter that the listeners can change. Example: with three
        // animators, the third onAnimationEnd takes it to 0 and calls end(). Animator also calls
        // onAnimationEnd on cancel, so a cancelled animator counts as ended.
        final int[] running = {animators.size()};
        // Loops over a copy, because end() clears animators and may run while this loop is still
        // going.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.setDuration(DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (--running[0] == 0) {
                        end();
                    }
                }
            });
            animator.start();
        }
    }

    private void end() {
        animators.clear();
        // Notifies over a copy, so a listener that adds a listener during the callback does not
        // change the list being iterated.
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onTransitionEnd(this);
        }
    }

    @Override
    public Transition clone() {
        try {
            Transition clone = (Transition) super.clone();
            // The clone holds the same listener objects in its own list. Its captured values and
            // its running animators start empty.
            clone.listeners = new ArrayList<>(listeners);
            clone.startValues = new ArrayMap<>();
            clone.endValues = new ArrayMap<>();
            clone.animators = new ArrayList<>();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because Transition implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
