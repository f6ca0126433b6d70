/*
 * Single-method interface taking a d0_2 target plus any number of untyped parameters.
 */
package app.auth;

import x4.d0_2;

interface Dispatcher {
    void dispatch(d0_2 target, Object... params);
}
