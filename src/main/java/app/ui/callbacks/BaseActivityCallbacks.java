package app.ui.callbacks;

import app.ui.adapter.AdapterActivityInjector;
import app.ui.adapter.AdapterScreenInjector;

import bankdetails.BankDetailsInjector;

import features.FeatureActivityInjector;

import pages.PageActivityInjector;

import screens.ScreenActivityInjector;
import screens.ScreenHostInjector;

/**
 * Combines the callback interfaces for base activities
 */

public abstract class BaseActivityCallbacks implements MainDrawerCallback,
        AdapterActivityInjector,
        AdapterScreenInjector,
        BankDetailsInjector,
        ScreenActivityInjector,
        ScreenHostInjector,
        PageActivityInjector,
        FeatureActivityInjector,
        bl.a_2,
        fl.a_2.a_3,
        fl.e_2,
        gl.f_2.a_2,
        il.a_2 {
}
