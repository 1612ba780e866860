package app.ui.callbacks;

import app.ui.adapter.AdapterRetainedEntryPoint;

import bl.c_2;

import fl.a_2;

import ui.FragmentInjector;

/**
 * Combines the callback interfaces for base dialogs
 */

public abstract class BaseDialogCallbacks implements FragmentInjector,
        AdapterRetainedEntryPoint,
        c_2,
        a_2.b_2,
        il.a_2 {
}
