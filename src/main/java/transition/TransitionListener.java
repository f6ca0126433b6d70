/*
 * Called once all of a transition's animators end, or at once if there are none.
 */
package transition;

public interface TransitionListener {

    void onTransitionEnd(Transition transition);
}
