package app.ui.callbacks;

import cl.a_2;

import gl.b_2;

/**
 * Combines the callback interfaces for base screens
 */

public abstract class BaseScreenCallbacks implements ApplicationCallback,
        a_2.a_3,
        b_2.b_3,
        il.a_2 {
}
