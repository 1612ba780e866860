package app.ui.callbacks;

import bl.b_2;

import gl.a_2;

/**
 * Combines the callback interfaces for base fragments
 */

public abstract class BaseFragmentCallbacks implements b_2,
        a_2.a_3,
        gl.b_2.d_2,
        il.a_2 {
}
