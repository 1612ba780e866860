package app.ui.callbacks;

import fl.c_2;

import il.a_2;

/**
 * Combines the callback interfaces for base views
 */

public abstract class BaseViewCallbacks implements bl.d_2,
        c_2.d_2,
        a_2 {
}
